package zz.dela.cmcc.traffic;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
