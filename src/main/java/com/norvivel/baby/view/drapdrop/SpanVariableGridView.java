package com.norvivel.baby.view.drapdrop;
public class SpanVariableGridView extends android.widget.GridView { public SpanVariableGridView(android.content.Context c){super(c);} }
