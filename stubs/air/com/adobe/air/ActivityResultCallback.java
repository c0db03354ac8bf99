// Stand-in for the Adobe AIR runtime (the host of these native extensions): see README.
package com.adobe.air;

import android.content.Intent;

public interface ActivityResultCallback
{
	void onActivityResult( int requestCode, int resultCode, Intent data );
}
