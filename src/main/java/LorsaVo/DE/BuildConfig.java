package LorsaVo.DE;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
