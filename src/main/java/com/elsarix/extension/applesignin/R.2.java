package com.elsarix.extension.applesignin;

public final class R
{

    private R()
    {
    }
	
	public static final class string
	{
		private string()		{}

		public static int applesignin_extensionid = 2131820589;
	}
	
}
