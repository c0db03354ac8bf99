package com.elsarix.extension.memory;

public final class R
{
    private R() {}
    
    public static final class string
    {
        public static int memory_extensionid = 2131820750;
        
        private string() {}
    }
    
}
