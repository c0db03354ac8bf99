package com.elsarix.extension.applesignin;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class R
{
    private R()
    {
    }


    public static final class string
    {
        public static int applesignin_extensionid = 2131820591;


        private string()
        {
        }
    }

}
