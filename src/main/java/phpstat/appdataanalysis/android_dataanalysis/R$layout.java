package phpstat.appdataanalysis.android_dataanalysis;

/**
 * The layouts of the analytics module, which shares the app's resource table.
 */
public final class R$layout {
    public static final int main = com.lenovo.lenovoservice.R.layout.main;
}
