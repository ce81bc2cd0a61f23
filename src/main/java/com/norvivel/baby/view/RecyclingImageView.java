package com.norvivel.baby.view;
public class RecyclingImageView extends android.widget.ImageView { public RecyclingImageView(android.content.Context c){super(c);} }
