package com.norvivel.baby.view;
public class TwoWayGridView extends TwoWayAdapterView { public TwoWayGridView(android.content.Context c){super(c);} }
