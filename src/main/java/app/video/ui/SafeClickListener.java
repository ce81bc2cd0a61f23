package app.video.ui;
public abstract class SafeClickListener implements android.view.View.OnClickListener {
 public SafeClickListener(){}
 public SafeClickListener(android.content.Context c){}
 public SafeClickListener(android.content.Context c, int i){}
 public void onClick(android.view.View v){}
 protected abstract void onSafeClick(android.view.View v);
}
