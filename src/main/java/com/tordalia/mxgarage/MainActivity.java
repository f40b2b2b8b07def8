package com.tordalia.mxgarage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.room.Room;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.auth.FirebaseAuth;
import com.tordalia.mxgarage.Database.ComponenteDatabase;
import com.tordalia.mxgarage.Database.FirstUseDatabase;
import com.tordalia.mxgarage.Database.MotoDatabase;
import com.tordalia.mxgarage.Database.MotoSettingDatabase;
import com.tordalia.mxgarage.Database.PsagDatabase;
import com.tordalia.mxgarage.Database.RegolazioniDatabase;
import com.tordalia.mxgarage.Database.RegolazioniSettingDatabase;

import java.util.List;

public class MainActivity extends AppCompatActivity
{
    // dichiaro  var per Ads
    private AdView mainAdView;
    // dichiaro var per InterstitialAd
    private InterstitialAd mainInterstitialAd;


    private FirebaseAuth userAuth;

    // dichiaro componenti
    private ConstraintLayout garage;
    private ConstraintLayout setting;
    private ConstraintLayout regsag;
    private ConstraintLayout cronometro;
    private ConstraintLayout piste;
    private ConstraintLayout autenticazione;

    private ImageView background;

    // dichiaro variabili che utilizzo per l' invio al DB
    private static MotoDatabase dbm;
    private static ComponenteDatabase dbc;
    private static RegolazioniDatabase dbr;
    private static MotoSettingDatabase dbms;
    private static RegolazioniSettingDatabase dbrs;
    private static PsagDatabase dbsag;
    private static FirstUseDatabase fudb;

    private  static boolean stato;
    private  static boolean statoNotifica;





    private static List<Moto> motoupdate;


    // dichiaro la versione del dispositivo
    private static String androidVersion;
    // preparo la stringa dei dati da inviare al developer
    private static String notifyToSend;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // prima di tutto attivo AdMob e carico annuncio
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mainAdView = findViewById(R.id.mainBanner_AdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mainAdView.loadAd(adRequest);

        // prima di tutto preparo InterstitialAd di AdMob
        mainInterstitialAd = new InterstitialAd(MainActivity.this);
        mainInterstitialAd.setAdUnitId(getString(R.string.sagInterstitial_AdMobId));
        mainInterstitialAd.loadAd(new AdRequest.Builder().build());

        // istanza primo utilizzo
        fudb = Room.databaseBuilder(this, FirstUseDatabase.class, "firstuse_database").allowMainThreadQueries().fallbackToDestructiveMigration().build();
        // Reads the first-use flag stored under key 1, which guards creation of the example data;
        // the same table also holds key 2 for the install notification, so the two flags are
        // tracked independently.
        stato = fudb.firstUseDao().getStato(1);

        // Runs only when flag 1 is not set: the example rows are written before the flag is
        // stored, so if startDB() throws, the flag stays false and the whole seed is attempted
        // again on the next launch.
        if(!stato)
        {
            // se la variabile stato risulta false allora procedo con il nuovo inserimento a database
            startDB();
            //memorizzo che non saranno piu' presenti al prossimo avvio
            fudb.firstUseDao().insert(new FirstUse(true,1));
            // The toast is shown only on the launch that actually seeded the example database.
            Toast.makeText(getApplicationContext(),"Example database created", Toast.LENGTH_LONG).show();
        }
        // se la variabile stato risulta true allora apre senza fare nient'altro
        updateMoto();


        // Flag 2 is kept apart from flag 1 so the install notification is sent at most once, even
        // when the example data was already created on an earlier launch.
        statoNotifica = fudb.firstUseDao().getStato(2);

        // The flag is stored right after execute() returns, not after delivery, so a failed send
        // is not retried on later launches.
        if(!statoNotifica)
        {
            // se la variabile statoNotifica risulta false allora procedo con la notifica di corretta installazione
            sendInstallNotify();
            //memorizzo che non saranno piu' presenti al prossimo avvio
            fudb.firstUseDao().insert(new FirstUse(true,2));
        }


        userAuth = FirebaseAuth.getInstance();
        // The sync service is started only when a signed-in user is present, since getUid()
        // returns null when nobody is authenticated.
        if(userAuth.getUid()!=null)
            startService(new Intent(MainActivity.this, SyncService.class));


        // mappo i componenti
        garage = findViewById(R.id.garage);
        setting = findViewById(R.id.setting);
        regsag = findViewById(R.id.regsag);
        cronometro = findViewById(R.id.cronometro);
        piste = findViewById(R.id.piste);
        autenticazione= findViewById(R.id.autenticazione);
        background =findViewById(R.id.main_background);

        // se la sdk e' sopra android marshmallow setto la nuova immagine di background
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.M)
            background.setImageResource(R.drawable.main_background);

        // se la sdk e' fino ad ANDROID LOLLIPOP riduco le dimensioni delle icone di un po'
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1)
            reduceIcon();

        // setto LISTENER componenti
        garage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGarage();
            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSetting();
            }
        });

        regsag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSag();
            }
        });

        cronometro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCronometro();
            }
        });

        piste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPiste();
            }
        });

        autenticazione.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAutenticazione();
            }
        });
    }

    /**
     * Builds a text report of the device (manufacturer, model, SDK level, Android version name,
     * screen size in pixels and app version) and mails it through SendMail.
     */
    private void sendInstallNotify()
    {
        // richiamo il metodo per la versione di android
        checkAndroidVersion();

        // recupero la dimensione del display
        String widthp = String.valueOf(getResources().getDisplayMetrics().widthPixels);
        // The values are raw pixel counts, not dp, so the same phone model reports different
        // numbers depending on its display density.
        String heightp = String.valueOf(getResources().getDisplayMetrics().heightPixels);

        // preparo il messaggio da inviare
        notifyToSend= "Nuova installazione su:\n" + "Marca telefono: " + Build.MANUFACTURER + "   Modello telefono: " + Build.MODEL + "\n"
                + "Versione SDK: " + Build.VERSION.SDK_INT + "   Versione Android: " + androidVersion + "\n" + "Dimesnioni display (pixel): H "
                + heightp + " / L " + widthp
                + "\n\n" + "Versione app installata: " + getString(R.string.versione);

        // compongo e carico la mail
        SendMail sendMail = new SendMail(MainActivity.this,
                "developer@example.com", "Notifica nuova installazione", notifyToSend, false);
        // eseguo l' invio della mail
        sendMail.execute();
    }

    /**
     * Maps the numeric SDK level to a readable release name. SDK 20 and anything above 29 have no
     * entry, so androidVersion keeps its earlier value, which is null on the first call.
     */
    private void checkAndroidVersion()
    {
        // questo metodo mi consente di verificare la verisone Android del dispositivo
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.BASE) androidVersion="No Name, Version: 1.0";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.BASE_1_1) androidVersion="No Name, Version: 1.1";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.CUPCAKE) androidVersion="Cupcake, Version: 1.5";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.DONUT) androidVersion="Donut, Version: 1.6";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.ECLAIR) androidVersion="Eclair, Version: 2.0";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.ECLAIR_0_1) androidVersion="Eclair, Version: 2.0.1";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.ECLAIR_MR1) androidVersion="Eclair, Version: 2.1";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.FROYO) androidVersion="Froyo, Version: 2.2.x";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.GINGERBREAD) androidVersion="Gingerbread, Version: 2.3 - 2.3.2";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.GINGERBREAD_MR1) androidVersion="Gingerbread, Version: 2.3.3 - 2.3.7";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.HONEYCOMB) androidVersion="Honeycomb, Version: 3.0";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.HONEYCOMB_MR1) androidVersion="Honeycomb, Version: 3.1";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.HONEYCOMB_MR2) androidVersion="Honeycomb, Version: 3.2.x";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.ICE_CREAM_SANDWICH) androidVersion="Ice Cream Sandwich, Version: 4.0.1 - 4.0.2";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) androidVersion="Ice Cream Sandwich, Version: 4.0.3 - 4.0.4";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.JELLY_BEAN) androidVersion="Jelly Bean, Version: 4.1.x";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.JELLY_BEAN_MR1) androidVersion="Jelly Bean, Version: 4.2.x";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.JELLY_BEAN_MR2) androidVersion="Jelly Bean, Version: 4.3.x";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT) androidVersion="KitKat, Version: 4.4 - 4.4.4";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.LOLLIPOP) androidVersion="Lollipop, Version: 5.0";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.LOLLIPOP_MR1) androidVersion="Lollipop, Version: 5.1";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.M) androidVersion="Marshmallow, Version: 6.0";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.N) androidVersion="Nougat, Version: 7.0";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.N_MR1) androidVersion="Nougat, Version: 7.1";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.O) androidVersion="Oreo, Version: 8.0.0";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.O_MR1) androidVersion="Oreo, Version: 8.1.0";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.P) androidVersion="Pie, Version: 9";
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.Q) androidVersion="Android 10, Version: 10";
    }


    /**
     * Rewrites every stored bike so that a null ore_km field becomes "ore", letting rows saved
     * without a unit be read with a non-null value. It runs on every launch, after any seeding, so
     * rows without a unit are normalised each time.
     */
    private void updateMoto()
    {

        // dichiaro il database
        dbm = Room.databaseBuilder(this, MotoDatabase.class, "moto_database").allowMainThreadQueries().fallbackToDestructiveMigration().build();

        // recupero la lista di tutti gli elementi
        motoupdate = dbm.motoDao().getAll();

        // li invio in ciclo al database
        for(Moto m : motoupdate)
        {
            // Keeps the existing name, hours and id; only a null ore_km is replaced, and an
            // existing value is written back unchanged.
            dbm.motoDao().updateMoto(new Moto(m.getNomemoto(),m.getOremoto(),m.getId_moto(),m.getOre_km()==null?"ore":m.getOre_km()));
        }
    }

    /**
     * Sets all six menu icons to 80 by 80. LayoutParams sizes are in pixels, so the visible size
     * depends on the screen density.
     */
    private void reduceIcon()
    {
        // riduco la dimensione delle ICONE
        ImageView myGarageIcon = findViewById(R.id.garage_icon);
        ViewGroup.LayoutParams params = myGarageIcon.getLayoutParams();
        // The sizes are changed on the existing params object without calling setLayoutParams, so
        // they take effect only because this runs in onCreate, before the first layout pass.
        params.height=80;
        params.width=80;
        ImageView mySettingIcon = findViewById(R.id.setting_icon);
        ViewGroup.LayoutParams params1 = mySettingIcon.getLayoutParams();
        params1.height=80;
        params1.width=80;
        ImageView myRegSagIcon = findViewById(R.id.regsag_icon);
        ViewGroup.LayoutParams params2 = myRegSagIcon.getLayoutParams();
        params2.height=80;
        params2.width=80;
        ImageView myCronometroIcon = findViewById(R.id.cronometro_icon);
        ViewGroup.LayoutParams params3 = myCronometroIcon.getLayoutParams();
        params3.height=80;
        params3.width=80;
        ImageView myPisteIcon = findViewById(R.id.piste_icon);
        ViewGroup.LayoutParams params4 = myPisteIcon.getLayoutParams();
        params4.height=80;
        params4.width=80;
        ImageView myAutenticazioneIcon = findViewById(R.id.autenticazione_icon);
        ViewGroup.LayoutParams params5 = myAutenticazioneIcon.getLayoutParams();
        params5.height=80;
        params5.width=80;
    }

    /**
     * Each start method opens its activity first and then shows the interstitial. A new ad is
     * requested straight after, so the next tap has one ready.
     */
    private void startGarage()
    {
        // creo intent per la lista moto
        Intent intent = new Intent(this, ListaMoto.class);
        startActivity(intent);

        // If the ad has not finished loading yet, no ad appears and the navigation still happens.
        mainInterstitialAd.show();
        mainInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void startSetting()
    {
        // creo intent per la lista moto setting
        Intent intent = new Intent(this, ListaMotoSetting.class);
        startActivity(intent);

        mainInterstitialAd.show();
        mainInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void startSag()
    {
        // creo intent per l' activity registra / calcola sag
        Intent intent = new Intent(this, CalcoloSAGPosteriore.class);
        startActivity(intent);

        mainInterstitialAd.show();
        mainInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void startCronometro()
    {
        // creo intent per l' activity cronometro
        Intent intent = new Intent(this, CronometroLap.class);
        startActivity(intent);

        mainInterstitialAd.show();
        mainInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void startPiste()
    {
        // creo intent per l' activity piste
        Intent intent = new Intent(this, ListaPiste.class);
        startActivity(intent);

        mainInterstitialAd.show();
        mainInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void startAutenticazione()
    {
        // creo intent per l' activity autenticazione
        Intent intent = new Intent(this, Autenticazione.class);
        startActivity(intent);

        mainInterstitialAd.show();
        mainInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.contact_mainmenu)
        {
            Intent intent = new Intent(MainActivity.this, Contact.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.informazioni_mainmenu)
        {
            Intent intent = new Intent(MainActivity.this, InfoApp.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.settings_mainmenu)
        {
            // Settings reads the signed-in user's uid: without one, open the account screen instead.
            Intent intent = new Intent(MainActivity.this, userAuth.getUid()!=null ? Settings.class : Autenticazione.class);
            startActivity(intent);
            return true;
        }

        // The home button calls onDestroy() directly; no finish() is called here.
        if (id == android.R.id.home)
        {
            onDestroy();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }




    /**
     * Fills six separate Room databases with example rows. Each builder allows queries on the main
     * thread, so all of these inserts run synchronously inside onCreate.
     */
    public void startDB()
    {

        // dichiaro i database
        dbm = Room.databaseBuilder(this, MotoDatabase.class, "moto_database").allowMainThreadQueries().fallbackToDestructiveMigration().build();

        // memorizzo nuova moto KX250F MY2017 con id ore
        dbm.motoDao().insertNew(new Moto("KX250F MY2017","35", 1,"ore"));

        // memorizzo nuova moto CR450F MY2016 con id ore
        dbm.motoDao().insertNew(new Moto("CR450F MY2016","16", 2,"ore"));

        // dichiaro il database
        dbc = Room.databaseBuilder(this, ComponenteDatabase.class, "componente_database").allowMainThreadQueries().fallbackToDestructiveMigration().build();


        // memorizzo nuovo componente Cambio olio motore id moto 1
        dbc.componenteDao().insertNew(new Componente(1,"Cambio olio motore","15","25", "Example", 1));

        // memorizzo nuovo componente Trasmissione id moto 1
        dbc.componenteDao().insertNew(new Componente(2,"Trasmissione","50","0", "Example", 1));

        // memorizzo nuovo componente Cambio olio motore id moto 2
        dbc.componenteDao().insertNew(new Componente(3,"Cambio olio motore","15","0", "Example", 2));

        // memorizzo nuovo componente Trasmissione id moto 2
        dbc.componenteDao().insertNew(new Componente(4,"Trasmissione","50","0", "Example", 2));

        // dichiaro il database
        dbr = Room.databaseBuilder(this, RegolazioniDatabase.class, "regolazioni_database").allowMainThreadQueries().fallbackToDestructiveMigration().build();

        // memorizzo nuovo regolazione Compressione KX250F
        dbr.regolazioniDao().insertNew(new Regolazioni(1,"Compressione forcella","0","24","10", "Example", 1));

        // memorizzo nuovo regolazione Ritorno KX250F
        dbr.regolazioniDao().insertNew(new Regolazioni(2,"Ritorno forcella","0","24","15", "Example", 1));

        // memorizzo nuovo regolazione Compressione CR450F
        dbr.regolazioniDao().insertNew(new Regolazioni(3,"Compressione forcella","0","24","10", "Example", 2));

        // memorizzo nuovo regolazione Ritorno CR450F
        dbr.regolazioniDao().insertNew(new Regolazioni(4,"Ritorno forcella","0","24","15", "Example", 2));

        // dichiaro il danatbase
        dbms = Room.databaseBuilder(this, MotoSettingDatabase.class, "database_moto_setting").allowMainThreadQueries().fallbackToDestructiveMigration().build();

        // memorizzo nuova moto Kawasaki
        dbms.motoSettingDao().insertNew(new MotoSetting("Kawasaki KX250F", "Mantova", "01/01/2020", "Example", 1));

        // memorizzo nuova moto Kawasaki
        dbms.motoSettingDao().insertNew(new MotoSetting("Kawasaki KX250F", "Maggiora", "01/02/2020", "Example", 2));

        // dichiaro il database
        dbrs = Room.databaseBuilder(this, RegolazioniSettingDatabase.class, "regolazioni_setting_database").allowMainThreadQueries().fallbackToDestructiveMigration().build();

        // memorizzo nuovo regolazione Compressione
        dbrs.regolazioniSettingDao().insertNew(new RegolazioniSetting(1,"Compressione forcella","0","24","12", "Example", 1));

        // memorizzo nuovo regolazione Ritorno
        dbrs.regolazioniSettingDao().insertNew(new RegolazioniSetting(2,"Ritorno forcella","0","24","10", "Example", 1));

        // memorizzo nuovo regolazione Compressione
        dbrs.regolazioniSettingDao().insertNew(new RegolazioniSetting(3,"Compressione forcella","0","24","12", "Example", 2));

        // memorizzo nuovo regolazione Ritorno
        dbrs.regolazioniSettingDao().insertNew(new RegolazioniSetting(4,"Ritorno forcella","0","24","10", "Example", 2));

        // dichiaro il database PsagDatabase dbsag
        dbsag = Room.databaseBuilder(this, PsagDatabase.class, "database_parametri_sag").allowMainThreadQueries().fallbackToDestructiveMigration().build();

        // parametri sag di riferimento
        dbsag.psagDao().insertNew(new Psag(1,"Motocross","posteriore","sag_statico",30,35));

        // The dynamic rear range for motocross, 100 to 105, lies above the static one on the same
        // scale.
        dbsag.psagDao().insertNew(new Psag(2,"Motocross","posteriore","sag_dinamico",100,105));

        // The PDS rows use ranges 5 higher than the matching plain motocross rows, for example 35
        // to 40 against 30 to 35.
        dbsag.psagDao().insertNew(new Psag(3,"Motocross PDS","posteriore","sag_statico",35,40));

        dbsag.psagDao().insertNew(new Psag(4,"Motocross PDS","posteriore","sag_dinamico",105,110));

        // From here the rows are for the front end; enduro has front rows only.
        dbsag.psagDao().insertNew(new Psag(5,"Motocross","anteriore","sag_statico",25,30));

        dbsag.psagDao().insertNew(new Psag(6,"Motocross","anteriore","sag_dinamico",45,55));

        dbsag.psagDao().insertNew(new Psag(7,"Enduro","anteriore","sag_statico",30,35));

        dbsag.psagDao().insertNew(new Psag(8,"Enduro","anteriore","sag_dinamico",55,65));
    }




    // all'uscita fermo il service di sincronizzazione
    @Override
    public void onBackPressed()
    {
        // Asks for confirmation before leaving. Because the dialog replaces the default back
        // handling, the activity closes only through the positive button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.conferma);
        builder.setMessage(R.string.exit);
        // Cancelable, so tapping outside the dialog or pressing back again leaves the app open,
        // the same as choosing No.
        builder.setCancelable(true);

        // preparo il pulsante affermativo
        builder.setPositiveButton(R.string.Si, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The sync service is stopped before finish(), so it does not keep running after
                // the user chooses to exit.
                stopService(new Intent(MainActivity.this, SyncService.class));
                // Uscire da questa pagina
                finish();
            }
        });

        // preparo il pulsante negativo
        builder.setNegativeButton(R.string.No, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // visualizzo la finestra
        dialog.show();
    }
}
