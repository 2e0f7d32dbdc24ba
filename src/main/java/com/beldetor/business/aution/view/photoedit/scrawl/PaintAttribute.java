package com.beldetor.business.aution.view.photoedit.scrawl;

/**
 * 画笔属性
 */
public class PaintAttribute {

    public enum PaintStyle {
        /** 水彩笔: strokes filled with the brush bitmap (or the colour without one) */
        PEN_WATER
    }
}
