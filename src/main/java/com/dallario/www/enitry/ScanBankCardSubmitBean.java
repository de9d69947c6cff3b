package com.dallario.www.enitry;

/**
 * Request body of the bank-card OCR service; nothing sends it yet.
 */
public class ScanBankCardSubmitBean {
}
