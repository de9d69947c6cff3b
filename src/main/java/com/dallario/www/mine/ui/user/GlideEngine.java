package com.dallario.www.mine.ui.user;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The picker's image loader. Android's own picker shows the pictures, so Matisse never calls it.
 */
public class GlideEngine implements ImageEngine {
}
