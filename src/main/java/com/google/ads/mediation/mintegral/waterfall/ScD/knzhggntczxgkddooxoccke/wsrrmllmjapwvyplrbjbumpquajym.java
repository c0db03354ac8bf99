/*
 * Holds nine named int constants and no behaviour, so each use elsewhere just reads a fixed
 * number.
 */
package com.google.ads.mediation.mintegral.waterfall.ScD.knzhggntczxgkddooxoccke;

/**
 * These static final ints are compile-time constants that Java inlines into each using class, so
 * changing a value means recompiling those classes too.
 */
public final class wsrrmllmjapwvyplrbjbumpquajym {
    public static final int AEBQNTPMCP = 273273713;
    public static final int BBTOEWKFUQ = 1426535124;
    public static final int ELHZPEEXHN = 463700369;
    public static final int IVNKSYGKBT = -735117208;
    public static final int NZBKWMOSBG = -1871111525;
    public static final int OQPIRILQON = 683818570;
    public static final int QEUHGUSJXV = -1518606145;
    public static final int QPYMHKEDFV = -547496652;
    public static final int ZVXYTMZNOV = 2098667582;
}
