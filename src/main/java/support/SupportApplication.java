package support;
public class SupportApplication extends android.app.Application {}
