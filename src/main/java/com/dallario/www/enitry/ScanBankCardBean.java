package com.dallario.www.enitry;

/**
 * Reply of the bank-card OCR service; nothing reads it yet.
 */
public class ScanBankCardBean {
}
