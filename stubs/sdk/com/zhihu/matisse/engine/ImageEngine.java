// Stand-in for Matisse's ImageEngine (not served): how a picker screen loads its pictures. Android's own picker
// does the picking here and shows its own, so none of its calls is kept.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
