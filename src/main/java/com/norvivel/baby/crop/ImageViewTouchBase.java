package com.norvivel.baby.crop;
public abstract class ImageViewTouchBase extends android.widget.ImageView { public ImageViewTouchBase(android.content.Context c){super(c);} }
