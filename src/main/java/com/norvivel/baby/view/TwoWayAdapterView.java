package com.norvivel.baby.view;
public abstract class TwoWayAdapterView extends android.widget.GridView { public TwoWayAdapterView(android.content.Context c){super(c);} }
