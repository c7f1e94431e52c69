/*
 * Activity base class that exposes a public Handler field, which stays null until something
 * assigns it.
 */
package com.dorravan.http;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class RootBaseActivity extends Activity {

   
	
    public Handler viewHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    
    
    
  




}
