/*
 * Full-screen picture viewer that pages through one of three shared lists, chosen by the "from"
 * extra and starting at the "pic" index. loadPicture and setAsBackground both resolve the current
 * index to a picture path through whichList and prefix it with basePicture. So the same index
 * names the same picture in the viewer and as the wallpaper. The save button goes through a
 * storage permission check before saveFile writes the shown bitmap to the media store. When
 * mzika7.unity is set, banners and a delayed interstitial are shown.
 */
package com.calriria.sgm.michael_jackson;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.io.IOException;

public class mzika2 extends AppCompatActivity {

    int id_pic;
    String idPicture;
    /**
     * 0, 1 or 2 for the songs, wallpapers or favorites list. It is set once in onCreate and read
     * by every picture lookup.
     */
    int whichList;
    /**
     * Length of the chosen list, taken at start; next and previous wrap within it.
     */
    int size;
    static String basePicture = "https://wallpapercave.com";
    Context context;
    Intent intent;
    ImageView showPic, setWallpaper, save, previous, next;
    LinearLayout top, bottom;
    BannerView btop, bbottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mzika4);
        context = getApplicationContext();
        top = findViewById(R.id.top);
        bottom = findViewById(R.id.bottom);
        intent = getIntent();
        // The list is picked from the exact value of the "from" extra, and songs, wallpapers and
        // favorite are the three values handled.
        if( intent.getStringExtra("from").equals("songs") ) {
            size = SongsAdapter.songList.size();
            whichList = 0;
        }
        else if( intent.getStringExtra("from").equals("wallpapers") ) {
            size = mzika4.listWallpapers.size();
            whichList = 1;
        }
        else if ( intent.getStringExtra("from").equals("favorite") ) {
            size = mzika10.listFavorite.size();
            whichList = 2;
        }
        id_pic = intent.getIntExtra("pic", 0);
        showPic = findViewById(R.id.showpic);
        setWallpaper = findViewById(R.id.setwallpaper);
        save = findViewById(R.id.save);
        previous = findViewById(R.id.previous);
        next = findViewById(R.id.next);
        loadPicture(id_pic);
        // Reads id_pic when tapped, so the wallpaper is the picture currently shown after any next
        // or previous.
        setWallpaper.setOnClickListener( e -> setAsBackground(id_pic) );
        save.setOnClickListener( e -> checkPermission() );
        // Wraps around: with size 5, next from index 4 goes to 0, and previous from index 0 goes
        // to 4.
        next.setOnClickListener( view -> {
            if (id_pic < size - 1) {
                id_pic++;
            } else id_pic = 0;
            loadPicture(id_pic);
        });
        previous.setOnClickListener( view -> {
            if (id_pic > 0) {
                id_pic--;
            } else id_pic = size - 1;
            loadPicture(id_pic);
        });
        // The banners use mzika7.adsu[7] and [8]. The interstitial at index 14 follows the same 10
        // or 20 second delay pattern as in mzika12.
        if (mzika7.unity) {
            bbottom=new BannerView(this, mzika7.adsu[7], new UnityBannerSize(320, 50));
            btop=new BannerView(this, mzika7.adsu[8], new UnityBannerSize(320, 50));
            bbottom.load();
            btop.load();
            top.addView(btop);
            bottom.addView(bbottom);
            if (UnityAds.isInitialized()) {
                UnityAds.load(mzika7.adsu[14]);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DisplayInterstitialAd(14);
                    }
                }, 10000);
            } else {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UnityAds.load(mzika7.adsu[14]);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                DisplayInterstitialAd(14);
                            }
                        }, 10000);

                    }
                }, 10000);
            }
        }
    }
    void DisplayInterstitialAd(int i) {
        if (UnityAds.isReady(mzika7.adsu[i])) {
            UnityAds.show(this, mzika7.adsu[i]);
        }
    }
    /**
     * The position is resolved against the list chosen by whichList. A whichList outside 0 to 2
     * leaves idPicture as it was.
     */
    public void setAsBackground(int position) {
        switch ( whichList ) {
            case 0: idPicture = SongsAdapter.songList.get(position).getPicture(); break;
            case 1: idPicture = mzika4.listWallpapers.get(position); break;
            case 2: idPicture = mzika10.listFavorite.get(position).getPicture(); break;
        }
        // Glide loads a separate bitmap of the picture, and the wallpaper is set in
        // onResourceReady once it arrives. The Done toast below appears as soon as the load is
        // started.
        Glide.with(context)
                .asBitmap()
                .load(basePicture + idPicture)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        WallpaperManager instance = WallpaperManager.getInstance(getApplicationContext());
                        try {
                            instance.setBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Log.d("TAG", "onBitmapLoaded: ");
                    }
                });
        Toast.makeText(getApplicationContext(), "Done", Toast.LENGTH_LONG).show();
    }

    public void checkPermission() {
        // Below Android 6.0 the permission needs no runtime request, so the file is saved at once.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveFile();
        } else {
            // Request code 100 is what onRequestPermissionsResult checks for before saving.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the request is cancelled, counts as denied.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveFile();
        } else {
            Toast.makeText(getApplicationContext(), "PERMISSION DENIED", Toast.LENGTH_SHORT).show();
        }
    }

    public void saveFile() {
        // Saves whatever is currently shown, and nothing while the picture is still loading.
        if (!(showPic.getDrawable() instanceof BitmapDrawable)) return;
        Bitmap bitmap = ((BitmapDrawable) showPic.getDrawable()).getBitmap();
        String title = "title";
        String info = "info";
        ContentResolver cr = getContentResolver();
        // The image is added with the fixed title "title" and description "info".
        MediaStore.Images.Media.insertImage(cr, bitmap, title, info);
        Toast.makeText(getApplicationContext(), "SAVED", Toast.LENGTH_LONG).show();
    }

    void loadPicture(int position) {
        switch ( whichList ) {
            case 0: idPicture = SongsAdapter.songList.get(position).getPicture(); break;
            case 1: idPicture = mzika4.listWallpapers.get(position); break;
            case 2: idPicture = mzika10.listFavorite.get(position).getPicture(); break;
        }
        Glide.with(context).load(basePicture + idPicture).into(showPic);
    }
}
