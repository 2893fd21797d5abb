/*
 * Entry activity that initialises the application controller and then fires START_APP, leaving all
 * further navigation to the controller's event handling; it sets no content view of its own.
 */
package com.prirevio.catalogo.ui.screens;

import android.os.Bundle;
import android.view.Window;

import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.logic.events.MKEventTypesC;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.util.common.Log;

public class MKMainApp extends MkActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("MK", "EMPEZO LA APLICACION");
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        MKApplicationControllerC.getInstance().init();
        MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.START_APP, null));
    }
}
