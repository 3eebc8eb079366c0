package phpstat.appdataanalysis.android_dataanalysis;

/**
 * The view ids of the analytics module, which shares the app's resource table.
 */
public final class R$id {
    public static final int listview = com.lenovo.lenovoservice.R.id.listview;
}
