/*
 * Builds a filter screen from classifiers and classifier values passed in the launching intent,
 * shows them as a checkable tree, and turns the user's choices into a search request sent to the
 * application controller. onCreate copies the bundle arrays into fields and then calls init, which
 * lays out the view, builds the tree, may insert a "my location" node, sets up the free-text field
 * and calls createCustomLocation. The location field is shared state: the device reading, the
 * custom-location checkbox listener, zone selections delivered through onNewIntent and the search
 * handler itself all overwrite it, and the search reads it when the button is pressed. Several
 * layout and behaviour choices come from ConfigurationManager keys, some looked up together with
 * the selected value's id.
 */
package com.prirevio.catalogo.ui.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirevio.catalogo.R;
import com.prirevio.catalogo.biz.BusquedaVO;
import com.prirevio.catalogo.biz.GetImageAsyncVo;
import com.prirevio.catalogo.logic.ConfigurationManager;
import com.prirevio.catalogo.logic.IImageRequest;
import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.logic.events.MKEventTypesC;
import com.prirevio.ubika3.model.Clasificador;
import com.prirevio.catalogo.model.ClasificadorValor;
import com.prirevio.ubika3.model.CustomLocation;
import com.prirevio.mobilebanking.core.ConfigurationReader;
import com.prirevio.mobilebanking.core.common.Functions;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.ubika3.util.OrderBy;
import com.prirevio.util.common.Log;
import com.prirevio.util.location.Position;
import com.prirevio.util.location.provider.MKLocationManager;
import com.prirevio.util.ui.views.MKTreeField;
import com.prirevio.util.ui.views.TreeModel;
import com.prirevio.util.ui.views.TreeNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class FilterScreen extends MkActivity {

    /**
     * Extras keys shared with the screens that start this activity or send it new intents; the
     * first three are read in onCreate, the last two in onNewIntent.
     */
    public static String bundle_clasificador = "bundle_clasificador";
    public static String bundle_clasificadorValores = "bundle_clasificadorValores";
    public static String bundle_selectedClasificador = "bundle_selectedClasificador";
    public static String bundle_selectedZones = "bundle_selectedZones";
    public static String bundle_customLocation = "bundle_customLocation";
    /**
     * Serves as both the id and the model key of the "my location" node, and is compared against
     * node ids in the search handler to recognise that node.
     */
    protected static int ID_NODE_LOCATION = -1;
    protected EditText textSearch;
    protected MKTreeField customTree = null;
    protected String EMPTY_TEXT;
    /**
     * Position the search will use; set from the device in init, then replaced by the
     * custom-location checkbox listener, emptied by a zone selection, or refreshed in the search
     * handler.
     */
    protected Position location;
    /**
     * Built from the last CustomLocation given to setCustomLocation; copied into location only
     * while the checkbox is checked.
     */
    protected Position customLocation;
    protected Vector<Clasificador> clasificador;
    protected Vector<ClasificadorValor> clasificadorValores;
    /**
     * Its id is always the first id sent in a search and is passed with several configuration
     * lookups, so it must be non-null once init runs.
     */
    protected ClasificadorValor selectedClasificador;
    /**
     * Set only by onNewIntent with a non-empty list; its ids join the search while the
     * custom-location box is checked.
     */
    private ArrayList<ClasificadorValor> selectedZones;
    /**
     * Stays null when the device location is empty or a positive configured parent id matches no
     * classifier; the search then orders alphabetically.
     */
    protected TreeNode nodeMyLocation;
    protected CheckBox chkCustomLocation;
    private CompoundButton.OnCheckedChangeListener customLocationListener;

    //Modos de agrupar resultados: sin agrupar, por promocion, por valor o por clasificador valor
    public static final int NOT_GROUP_BY = 0;
    /**
     * Only GROUP_BY_PROMOCION is sent by the search in this class.
     */
    public static final int GROUP_BY_PROMOCION = 1;
    public static final int GROUP_BY_VALOR = 2;
    public static final int GROUP_BY_CV = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("MK", "FILTER_SCREEN_paso A");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.filter_screen);

        Bundle extras = this.getIntent().getExtras();

        // Without extras init is never called, so the tree, search field and checkbox stay null;
        // onResume and the options menu check customTree for that reason.
        if (extras == null) {
            return;
        }

        Parcelable[] pClasificadores = extras.getParcelableArray(bundle_clasificador);
        this.clasificador = new Vector<Clasificador>();

        // Each parcelable is cast back to Clasificador, so the sender must have put instances of
        // that type under this key.
        for (Parcelable destParcelable : pClasificadores) {
            Clasificador c = (Clasificador) destParcelable;
            clasificador.add(c);
        }

        Log.d("MK", "FILTER_SCREEN_paso B");
        Parcelable[] pClasificadorValores = extras.getParcelableArray(bundle_clasificadorValores);
        this.clasificadorValores = new Vector<ClasificadorValor>();

        for (Parcelable destParcelable : pClasificadorValores) {
            ClasificadorValor c = (ClasificadorValor) destParcelable;
            clasificadorValores.add(c);
        }

        Log.d("MK", "FILTER_SCREEN_paso C");
        this.selectedClasificador = (ClasificadorValor) extras.getParcelable(bundle_selectedClasificador);

        // Runs only after all three fields are filled, since tree building and configuration
        // lookups read them.
        init();
    }

    protected void init() {
        LayoutInflater inflater = getLayoutInflater();

        // Only the default 0 makes the search button and scroll view get positioned in code; any
        // other value keeps the layout file's params.
        int treeOrder = ConfigurationManager.getInstance().getIntValueNullable("FilterScreen.Tree.Order", 0);
        Log.d("MK", "FILTER_SCREEN_paso D");
        if (treeOrder == 0) {
            setParamButtonBuscar();
            setParamScrollView();
        }

        Log.d("MK", "FILTER_SCREEN_paso E");
        // The first child of the content frame is the root inflated from filter_screen; its header
        // label shows the module name.
        View v = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        TextView txt = (TextView) v.findViewById(R.id.text_mobile_banking);
        txt.setText(MKApplicationControllerC.getInstance().getModuleName());

        TextView txtTreeTitle = (TextView) this.findViewById(R.id.titletree);
        String treeTitle = ConfigurationManager.getInstance().getValueNullable("FilterScreen.Tree.Label", getString(R.string.buscar_por));
        txtTreeTitle.setText(treeTitle);

        Enumeration<?> enumC = this.clasificador.elements();
        Log.d("MK", "FILTER_SCREEN_paso F");
        //Generar arbol
        TreeModel model = new TreeModel();

        //Si idParentMyLocation es positivo, representa que tiene que ser el hijo de ese clasificador
        //si idParentMyLocation es negativo o cero, el nodo es un root y su valor absoluto representa el orden
        //en que tiene que estar en el arbol
        int idParentMyLocation = ConfigurationManager.getInstance().getIntValue("FilterScreen.MyLocation.Node.",
                this.selectedClasificador.id);
        boolean myLocationCheckDefault = ConfigurationManager.getInstance().getBooleanValue("FilterScreen.MyLocation.DefaultTrue", false);
        int locationOrder = idParentMyLocation;
        // Starts at -1 so the first classifier, after the increment at the top of the loop, has
        // order 0.
        int clasifOrder = -1;
        boolean myLocationRoot = false;

        // Example: a configured -2 gives locationOrder 2 and a root node placed just before the
        // third classifier; 0 places it before the first; a positive 7 makes it a child of the
        // classifier whose id is 7.
        if (idParentMyLocation <= 0) {
            locationOrder = idParentMyLocation * -1;
            myLocationRoot = true;
        }

        // Read once here; when it equals EMPTY_POSITION no location node is created anywhere in
        // the tree.
        this.location = MKLocationManager.getInstance().getCombinedLocation();
        Log.d("MK", "FILTER_SCREEN_paso 1");
        while (enumC.hasMoreElements()) {
            clasifOrder++;
            Clasificador clas = (Clasificador) enumC.nextElement();

            //Si es root y es la posición, hay que crearlo antes que el clasificador
            if (myLocationRoot && locationOrder == clasifOrder &&
                    !this.location.equals(Position.EMPTY_POSITION)) {
                //Si tiene que ser un root
                this.nodeMyLocation = new TreeNode(ID_NODE_LOCATION, getString(R.string.mi_ubicacion),
                        getString(R.string.mi_ubicacion));

                // The node's starting check state comes from configuration, default unchecked.
                nodeMyLocation.setTildar(myLocationCheckDefault);
                model.createNode(ID_NODE_LOCATION, nodeMyLocation, TreeModel.LEVEL_ROOT);
            }

            //Node clasificador
            TreeNode nodeC = new TreeNode(clas.getId(), clas.getName(), clas);

            // Classifier nodes use the key "C"+id and value nodes "CV"+id, so the two kinds can
            // share numeric ids without clashing in the model.
            model.createNode("C" + clas.getId(), nodeC, TreeModel.LEVEL_ROOT);

            // In the child case the location node is created right after its classifier's node, so
            // the parent key "C"+id already exists in the model.
            if (!myLocationRoot && !this.location.equals(Position.EMPTY_POSITION)) {
                if (clas.getId() == idParentMyLocation) {
                    //Si tiene que ser hijo de un clasificador
                    this.nodeMyLocation = new TreeNode(ID_NODE_LOCATION, getString(R.string.mi_ubicacion),
                            getString(R.string.mi_ubicacion));

                    nodeMyLocation.setTildar(myLocationCheckDefault);
                    model.createNode(ID_NODE_LOCATION, nodeMyLocation, "C" + clas.getId());
                }
            }

            // Every value is scanned for every classifier; only values whose idClasificador
            // matches are added under it.
            Enumeration<?> enumCV = this.clasificadorValores.elements();

            while (enumCV.hasMoreElements()) {
                ClasificadorValor clasV = (ClasificadorValor) enumCV.nextElement();

                if (clasV.idClasificador == clas.getId()) {
                    //Node clasificador hijo
                    String idPadre;
                    // idPadre -1 marks a top-level value hung directly under its classifier; any
                    // other idPadre nests it under that value's "CV" node.
                    if (clasV.idPadre == -1) {
                        idPadre = "C" + clas.getId();
                    } else {
                        idPadre = "CV" + clasV.idPadre;
                    }

                    TreeNode nodeCV = new TreeNode(clasV.id, clasV.nombre, clasV);
                    // Icons load asynchronously; a null small-icon URL leaves the node without an
                    // image.
                    loadNodeImage(nodeCV, clasV.iconoUrlSmall);
                    // A value starts checked exactly when isValor() is true.
                    nodeCV.setTildar(clasV.isValor());

                    model.createNode("CV" + clasV.id, nodeCV, idPadre);
                }
            }
        }

        // Covers an order past the last classifier or no classifiers at all: clasifOrder ends at
        // count-1, or -1, so for example order 3 with two classifiers appends the node after both.
        if (myLocationRoot && clasifOrder < locationOrder &&
                !this.location.equals(Position.EMPTY_POSITION)) {
            //Si no se creo, es root
            this.nodeMyLocation = new TreeNode(ID_NODE_LOCATION, getString(R.string.mi_ubicacion),
                    getString(R.string.mi_ubicacion));

            nodeMyLocation.setTildar(myLocationCheckDefault);
            model.createNode(ID_NODE_LOCATION, nodeMyLocation, TreeModel.LEVEL_ROOT);
        }

        Log.d("MK", "FILTER_SCREEN_paso 2");
        // The tree view is built only once the model holds every node.
        this.customTree = new MKTreeField(model, inflater, this);

        Log.d("MK", "FILTER_SCREEN_paso 3");
        this.textSearch = (EditText) this.findViewById(R.id.textField);
        LinearLayout contentSearch = (LinearLayout) this.findViewById(R.id.content_search);

        TextView textti = (TextView) this.findViewById(R.id.textti1);
        // Defaults to true when nothing is configured for the selected id.
        boolean showSearch = ConfigurationManager.getInstance().getBooleanValue("FilterScreen.ShowFind.",
                this.selectedClasificador.id, true);

        if (showSearch) {
            String searchTitle = ConfigurationManager.getInstance().getValueNullable("FilterScreen.TextFind.Label", getString(R.string.buscar_por));

            // A null title hides both the label and the input row, though the LabelFind check
            // below can show the row again.
            if (searchTitle == null) {
                textti.setVisibility(View.GONE);
                contentSearch.setVisibility(View.GONE);
            } else {
                contentSearch.setVisibility(View.VISIBLE);
                textti.setVisibility(View.VISIBLE);
                textti.setText(searchTitle);
            }

            // A non-empty LabelFind value forces the input row visible even when the title was
            // null.
            if (!Functions.isEmpty(ConfigurationManager.getInstance().getValueNullable("FilterScreen.LabelFind.",
                    this.selectedClasificador.id, this.getString(R.string.label_find)))) {
                contentSearch.setVisibility(View.VISIBLE);
            }

            this.EMPTY_TEXT = ConfigurationManager.getInstance().getValue("FilterScreen.TextFind.",
                    this.selectedClasificador.id, this.getString(R.string.empty_text));

            // EMPTY_TEXT is the configured placeholder, falling back to the empty_text resource.
            this.textSearch.setHint(EMPTY_TEXT);
        } else {
            contentSearch.setVisibility(View.GONE);

            textti.setVisibility(View.GONE);
            this.textSearch.setVisibility(View.GONE);
        }

        // With no classifiers the whole tree container is hidden.
        if (clasificador.size() <= 0) {
            LinearLayout cntTree = (LinearLayout) this.findViewById(R.id.cntTree);
            cntTree.setVisibility(View.GONE);
        }

        // Must follow the device location read above: createCustomLocation compares this.location
        // with EMPTY_POSITION and may preset a custom location from it.
        createCustomLocation();

        Button btnSearch = (Button) this.findViewById(R.id.buttonsearch);

        btnSearch.setText(getString(R.string.label_find));
        btnSearch.setOnClickListener(btnSearchListener);

        Log.d("MK", "FILTER_SCREEN_paso 4");
    }

    /**
     * Stretches the scroll view over the space between the header image and the search button.
     */
    public void setParamScrollView() {
        LayoutParams params = new LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        params.addRule(RelativeLayout.BELOW, R.id.imgHeader);
        params.addRule(RelativeLayout.ABOVE, R.id.buttonsearch);

        ScrollView scroll = (ScrollView) this.findViewById(R.id.scrollDetail);
        scroll.setLayoutParams(params);
    }

    /**
     * Pins the search button to the bottom centre of the RelativeLayout so the scroll view can sit
     * above it.
     */
    public void setParamButtonBuscar() {
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        Button btnBuscar = (Button) this.findViewById(R.id.buttonsearch);
        btnBuscar.setLayoutParams(params);
    }

    @Override
    protected void initHeader() {
        super.initHeader();

        // With HEADER_SEARCH set, the header button takes over the search and the bottom button is
        // hidden.
        if (ConfigurationReader.getBooleanValue("HEADER_SEARCH", false)) {
            Button search = (Button)findViewById(R.id.headerButton);
            search.setVisibility(View.VISIBLE);
            search.setText(getString(R.string.label_find));

            findViewById(R.id.buttonsearch).setVisibility(View.GONE);
        }
    }

    /**
     * Routes header button clicks to the same search handler as the bottom button.
     */
    public void onHeaderButton(View view) {
        this.btnSearchListener.onClick(view);
    }

    /**
     * Builds a BusquedaVO from the text field, checked tree values, zone ids and location, then
     * dispatches it; when location is mandatory and no custom location is checked it shows a
     * notice instead.
     */
    protected View.OnClickListener btnSearchListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Empty text is sent when the field is missing or blank.
            String text = "";
            Position searchLocation = Position.EMPTY_POSITION;

            if ((FilterScreen.this.textSearch != null) &&
                    (!Functions.isEmpty(FilterScreen.this.textSearch.getText().toString()))) {
                text = FilterScreen.this.textSearch.getText().toString();
            }

            Vector<Integer> clasificadoresValoresIds = new Vector<Integer>();
            // The selected classifier value's id always leads the list, before any checked tree
            // values or zones.
            clasificadoresValoresIds.add(new Integer((FilterScreen.this.selectedClasificador.id)));

            Vector<TreeNode> selectedItems = FilterScreen.this.customTree.getCheckedItems(true);

            Enumeration<TreeNode> en = selectedItems.elements();

            while (en.hasMoreElements()) {
                TreeNode aux = en.nextElement();
                // me fijo si son los elementos de la entidad clasificadorValores
                if (aux.getData() instanceof ClasificadorValor) {
                    ClasificadorValor cv = (ClasificadorValor) aux.getData();
                    clasificadoresValoresIds.add(Integer.valueOf(cv.id));
                } else if (aux.getId().equals(ID_NODE_LOCATION) && !FilterScreen.this.chkCustomLocation.isChecked()) {
                    // A checked custom location or zone choice keeps its own location.
                    FilterScreen.this.location = MKLocationManager.getInstance().getCombinedLocation();
                    if (!FilterScreen.this.location.equals(Position.EMPTY_POSITION)) {
                        searchLocation = FilterScreen.this.location;
                    }
                }
            }

            // Zone ids are added only while the custom-location box is checked; onNewIntent has
            // already emptied location when non-empty zones arrived.
            if ((selectedZones != null) && (FilterScreen.this.chkCustomLocation.isChecked())) {
                Iterator<ClasificadorValor> zones = selectedZones.iterator();
                ClasificadorValor clas;

                while (zones.hasNext()) {
                    clas = zones.next();
                    clasificadoresValoresIds.add(clas.id);
                }
            }

            // From here the search uses the location field, which the loop may have refreshed, the
            // checkbox listener may have set to the custom position, or a zone selection may have
            // emptied.
            searchLocation = FilterScreen.this.location;

            boolean islocationMandatory = ConfigurationManager.getInstance().getBooleanValue("FilterScreen.location.mandatory", false);

            // On this branch no request is sent for the click; OK on the notice opens the custom
            // location screen.
            if ((islocationMandatory) && (!FilterScreen.this.chkCustomLocation.isChecked())) {
                DialogInterface.OnClickListener listenerOk = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GO_CUSTOM_LOCATION_SCREEN, null));
                    }

                };

                FilterScreen.this.showMessage(getString(R.string.aviso), getString(R.string.location_mandatory), listenerOk);
            } else {
                BusquedaVO busqueda = new BusquedaVO();

                // Distance ordering needs the location node to exist, have a checkbox and be
                // checked; an unchecked node also drops the location, while a missing node keeps
                // it but orders alphabetically.
                if ((FilterScreen.this.nodeMyLocation != null) && (FilterScreen.this.nodeMyLocation.getCheckBox() != null)) {
                    if (!FilterScreen.this.nodeMyLocation.getCheckBox().isChecked()) {
                        searchLocation = Position.EMPTY_POSITION;
                        busqueda.setOrderBy(OrderBy.ABC);
                    } else {
                        busqueda.setOrderBy(OrderBy.DISTANCIA);
                    }
                } else {
                    busqueda.setOrderBy(OrderBy.ABC);
                }

                busqueda.setTextBuscar(text);
                busqueda.setLocation(searchLocation);
                busqueda.setClasificadoresValor(clasificadoresValoresIds);
                // Every search from this screen starts at page 1, grouped by promotion.
                busqueda.setPage(1);
                busqueda.setGroupBy(GROUP_BY_PROMOCION);

                MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GET_PROMOCIONES2_REQUEST, busqueda));
            }
        }
    };

    /**
     * This helper method below is used to modify the string representation
     * of the SEARCH_BY label as to ensure that a standarized string is shown
     * to the user.
     *
     * It searches for a trailing ":" and appends one if necessary.
     */
    private CharSequence getTxtFindBy(String searchByLabel) {
        String dev = "";

        // Example: "Buscar por" becomes "Buscar por:", while "Buscar por:" comes back unchanged.
        if (searchByLabel.endsWith(":")) {
            dev = searchByLabel;
        } else {
            dev = searchByLabel + ":";
        }

        return dev;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean ret = super.onCreateOptionsMenu(menu);

        // Check-all and uncheck-all items, ids 1 and 2, are offered only while a tree node has
        // focus.
        if (this.customTree != null && this.customTree.getFocusedTreeNode() != null) {
            menu.add(1, 1, 0, R.string.marcar_todos);
            menu.add(1, 2, 0, R.string.descmarcar_todos);
            ret = true;
        }

        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        // Ids 1 and 2 check or uncheck every item under the focused node; any exception is logged
        // and reported as false.
        try {
            switch (item.getItemId()) {
                case 1:
                    this.customTree.checkAllItems(this.customTree.getFocusedTreeNode(), true);
                    break;
                case 2:
                    this.customTree.checkAllItems(this.customTree.getFocusedTreeNode(), false);
                    break;
                default:
                    ret = true;
            }

        } catch (Exception e) {
            Log.e("MK", e.toString());
            ret = false;
        }

        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Scrolls back to the offset the tree reports, keeping the user's place on return.
        if (this.customTree != null) {
            ScrollView scroll = (ScrollView) this.findViewById(R.id.scrollDetail);
            scroll.smoothScrollTo(0, this.customTree.getActualScroll());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Registers this instance again as the controller's current activity, since onNewIntent
        // reaches an existing instance rather than a new one.
        MKApplicationControllerC.getInstance().setCurrentActivity(this);
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // Si contiene el custom location
            if (bundle.containsKey(bundle_customLocation)) {
                CustomLocation customLocation = (CustomLocation) bundle.getParcelable(bundle_customLocation);
                setCustomLocation(customLocation);
            }

            if (bundle.containsKey(bundle_selectedZones)) {
                ArrayList<ClasificadorValor> bundled_zones = bundle.getParcelableArrayList(bundle_selectedZones);

                // An empty list keeps any earlier zones and leaves location untouched.
                if (bundled_zones.size() > 0) {
                    this.selectedZones = bundled_zones;
                    this.location = Position.EMPTY_POSITION;
                }
            }
        }
    }

    protected void createCustomLocation() {
        // Off by default, which leaves the custom-location container hidden.
        boolean isCustomLocationEnabled = ConfigurationManager.getInstance().getBooleanValue("FilterScreen.location.advancedOptions", false);

        // The box and its listener exist with either setting: the search and setCustomLocation use them.
        this.chkCustomLocation = (CheckBox) this.findViewById(R.id.customLocation_check);

        // Checking copies customLocation into location; unchecking empties it, so the search
        // handler refreshes it from the device only when the location node is checked.
        this.customLocationListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FilterScreen.this.location = FilterScreen.this.customLocation;
                } else {
                    FilterScreen.this.location = Position.EMPTY_POSITION;
                }
            }
        };

        this.chkCustomLocation.setOnCheckedChangeListener(this.customLocationListener);

        if (isCustomLocationEnabled) {
            LinearLayout customLocation = (LinearLayout) this.findViewById(R.id.cntCustomLocation);
            customLocation.setVisibility(View.VISIBLE);

            // With a known device location the custom entry is preset to it under the "my
            // location" label, which also checks the box.
            if (!this.location.equals(Position.EMPTY_POSITION)) {
                setCustomLocation(new CustomLocation(
                        getString(R.string.mi_ubicacion),
                        this.location.getLat(),
                        this.location.getLng(),
                        false, 0));
            }
        }
    }

    /**
     * Null unchecks the box; otherwise the info row is shown, customLocation is rebuilt from the
     * coordinates and the box is checked.
     */
    public void setCustomLocation(CustomLocation customLocation) {
        if (customLocation != null) {
            RelativeLayout customLocationInfo = (RelativeLayout) this.findViewById(R.id.customLocation);
            customLocationInfo.setVisibility(View.VISIBLE);

            TextView lblCustomLocation = (TextView) this.findViewById(R.id.setCustomLocation);
            lblCustomLocation.setText(getString(R.string.location_change));

            TextView nameCustomLocation = (TextView) this.findViewById(R.id.customLocation_text);
            nameCustomLocation.setText(customLocation.name);

            this.customLocation = new Position();
            this.customLocation.setLat(customLocation.latitude);
            this.customLocation.setLng(customLocation.longitude);
            this.chkCustomLocation.setChecked(true);
        } else {
            this.chkCustomLocation.setChecked(false);
        }
        // CompoundButton notifies its listener only when the state changes, so this explicit call
        // keeps location in step when a new custom location arrives while the box is already
        // checked.
        this.customLocationListener.onCheckedChanged(this.chkCustomLocation, (customLocation != null));
    }

    /**
     * Sends the same event as the OK button of the mandatory-location notice.
     */
    public void onClickSetLocation(View view) {
        MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GO_CUSTOM_LOCATION_SCREEN, null));
    }

    /**
     * If the image URL is not null, load the node image asynchronously.
     */
    private void loadNodeImage(final TreeNode node, String imageURL) {
        if (imageURL == null) {
            return;
        }

        // Every request carries id 0; the anonymous listener, which holds this node, is what ties
        // the returned bitmap to it.
        GetImageAsyncVo vo = new GetImageAsyncVo();
        vo.setRequestId(0);
        vo.setUrl(imageURL);

        vo.setListener(new IImageRequest() {
            @Override
            public void setImage(Integer position, String name, Bitmap image, boolean success) {
                // Runs when the image request answers, which can be after the tree has been built
                // and shown.
                node.setImagen(image);
            }
        });

        MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GET_IMAGE_ASYNC, vo));
    }
}
