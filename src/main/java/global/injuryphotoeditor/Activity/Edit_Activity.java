/*
 * Runs the photo editing screen: it shows AppConfig.croppedBitmap, applies filter presets to it,
 * lays stickers and a text bitmap over it, and saves the result. The panel buttons, effect
 * thumbnails, sticker categories and the frame all route to the single onClick switch. That switch
 * toggles which bottom panel is visible and dispatches each action. Each sticker is a
 * StickerImageView added to mainFrame under a random positive id kept in placedStickerIds, so all
 * their controls can be hidden together. Saving draws mainFrame into a bitmap, trims transparent
 * margins, writes a JPEG, then opens Share_Activity, shows a loaded interstitial and finishes.
 */
package global.injuryphotoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import global.injuryphotoeditor.R;
import global.injuryphotoeditor.Subfile.DemoStickerView;
import global.injuryphotoeditor.Subfile.HorizontalListView;
import global.injuryphotoeditor.Subfile.StickerImageView;
import global.injuryphotoeditor.Subfile.TextDemoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import unnamed.AppConfig;
import unnamed.EffectFilters;
import unnamed.ImageTouchListener;
import unnamed.StickerAdapter;

/**
 * One listener instance serves every panel button, sticker category and effect thumbnail, so any
 * view passed to setOnClickListener(this) needs a matching case in onClick.
 */
public class Edit_Activity extends AppCompatActivity implements View.OnClickListener{


    ImageView back,editedImage,save,closeAllListButton;
    LinearLayout effect,text,stickers,sticker1Layout,sticker2Layout,sticker3Layout,sticker4Layout,allList,stickerCategoryLayout;
    HorizontalScrollView
            effectScrollView;
    /**
     * One horizontal list per sticker category; hideAllLists hides all four, and each category
     * case shows only its own.
     */
    HorizontalListView faceList,emojiList,textList,otherList;
    private FrameLayout mainFrame;
    private InterstitialAd interstitialAd;
    StickerAdapter stickerAdapter;
    int stickerId;
    /**
     * Ids of every sticker view added to mainFrame, in placement order; hideStickerControls looks
     * each one up again inside the frame.
     */
    public ArrayList<Integer> placedStickerIds = new ArrayList<>();
    /**
     * Drawable ids per category; each list is rebuilt from scratch every time its category is
     * opened, so list positions equal insertion order.
     */
    ArrayList<Integer> faceStickerIds,emojiStickerIds,textStickerIds,otherStickerIds;
    /**
     * Drawable id of the most recently placed catalog sticker, also reachable through the static
     * accessors.
     */
    Integer stickerResId ;

    /**
     * Sticker most recently created by a list tap or by addStickerView, and what the sticker click
     * handlers act on.
     */
    private StickerImageView currentSticker;


    /**
     * Binds the original thumbnail plus 22 effect thumbnails, routes their clicks to onClick, and
     * filters each thumbnail so it previews its preset.
     */
    private void bindEffectViews() {

        originalEffectView = findViewById(R.id.ef_original);
        effect1View = findViewById(R.id.ef1);
        effect2View = findViewById(R.id.ef2);
        effect3View = findViewById(R.id.ef3);
        effect4View = findViewById(R.id.ef4);
        effect5View = findViewById(R.id.ef5);
        effect6View = findViewById(R.id.ef6);
        effect7View = findViewById(R.id.ef7);
        effect8View = findViewById(R.id.ef8);
        effect9View = findViewById(R.id.ef9);
        effect10View = findViewById(R.id.ef10);
        effect11View = findViewById(R.id.ef11);
        effect12View = findViewById(R.id.ef12);
        effect13View = findViewById(R.id.ef13);
        effect14View = findViewById(R.id.ef14);
        effect15View = findViewById(R.id.ef15);
        effect16View = findViewById(R.id.ef16);
        effect17View = findViewById(R.id.ef17);
        effect18View = findViewById(R.id.ef18);
        effect19View = findViewById(R.id.ef19);
        effect20View = findViewById(R.id.ef20);
        effect21View = findViewById(R.id.ef21);
        effect22View = findViewById(R.id.ef22);

        originalEffectView.setOnClickListener(this);
        effect1View.setOnClickListener(this);
        effect2View.setOnClickListener(this);
        effect3View.setOnClickListener(this);
        effect4View.setOnClickListener(this);
        effect5View.setOnClickListener(this);
        effect6View.setOnClickListener(this);
        effect7View.setOnClickListener(this);
        effect8View.setOnClickListener(this);
        effect9View.setOnClickListener(this);
        effect10View.setOnClickListener(this);
        effect11View.setOnClickListener(this);
        effect12View.setOnClickListener(this);
        effect13View.setOnClickListener(this);
        effect14View.setOnClickListener(this);
        effect15View.setOnClickListener(this);
        effect16View.setOnClickListener(this);
        effect17View.setOnClickListener(this);
        effect18View.setOnClickListener(this);
        effect19View.setOnClickListener(this);
        effect20View.setOnClickListener(this);
        effect21View.setOnClickListener(this);
        effect22View.setOnClickListener(this);
        // Each thumbnail gets the same EffectFilters call that its onClick case later applies to
        // editedImage, so the preview and the result use one preset.
        EffectFilters.applyOriginalEffect(originalEffectView);
        EffectFilters.applyEffect1(effect1View);
        EffectFilters.applyEffect2(effect2View);
        EffectFilters.applyEffect3(effect3View);
        EffectFilters.applyEffect4(effect4View);
        EffectFilters.applyEffect5(effect5View);
        EffectFilters.applyEffect6(effect6View);
        EffectFilters.applyEffect7(effect7View);
        EffectFilters.applyEffect8(effect8View);
        EffectFilters.applyEffect9(effect9View);
        EffectFilters.applyEffect10(effect10View);
        EffectFilters.applyEffect11(effect11View);
        EffectFilters.applyEffect12(effect12View);
        EffectFilters.applyEffect13(effect13View);
        EffectFilters.applyEffect14(effect14View);
        EffectFilters.applyEffect15(effect15View);
        EffectFilters.applyEffect16(effect16View);
        EffectFilters.applyEffect17(effect17View);
        EffectFilters.applyEffect18(effect18View);
        EffectFilters.applyEffect19(effect19View);
        EffectFilters.applyEffect20(effect20View);
        EffectFilters.applyEffect21(effect21View);
        EffectFilters.applyEffect22(effect22View);
    }
    /**
     * Assigned only in bindEffectViews, which onCreate calls after setContentView; they stay null
     * until then.
     */
    ImageView
            originalEffectView,
            effect1View,
            effect2View,
            effect3View,
            effect4View,
            effect5View,
            effect6View,
            effect7View,
            effect8View,
            effect9View,
            effect10View,
            effect11View,
            effect12View,
            effect13View,
            effect14View,
            effect15View,
            effect16View,
            effect17View,
            effect18View,
            effect19View,
            effect20View,
            effect21View,
            effect22View;

    /**
     * Looks up the editor's views and wires their clicks; setContentView must already have run or
     * every findViewById here returns null.
     */
    private void bindViews() {
        save = findViewById(R.id.save);
        save.setOnClickListener(this);
        effect = findViewById(R.id.effect);
        effect.setOnClickListener(this);
        text = findViewById(R.id.text);
        text.setOnClickListener(this);
        stickers = findViewById(R.id.stickers);
        stickers.setOnClickListener(this);
        stickerCategoryLayout = findViewById(R.id.sticker_catagory);
        stickerCategoryLayout.setOnClickListener(this);
        back = findViewById(R.id.back);
        // Back has its own listener rather than a case in onClick, so it leaves without touching
        // panels or stickers.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mainFrame = findViewById(R.id.main_frm);
         // Tapping empty frame space reaches the main_frm case, which hides every sticker's
         // controls.
         mainFrame.setOnClickListener(this);
        editedImage = findViewById(R.id.edited_image);
        // The photo to edit comes from AppConfig.croppedBitmap, which must be set before this
        // activity opens.
        editedImage.setImageBitmap(AppConfig.croppedBitmap);
        editedImage.setOnTouchListener(new ImageTouchListener());
        allList = findViewById(R.id.all_list);
        closeAllListButton = findViewById(R.id.close_all_list);
        closeAllListButton.setOnClickListener(this);
        // The layout ids catagory1 to catagory4 hold, in order, the face, emoji, text and other
        // sticker lists.
        faceList = findViewById(R.id.catagory1);
        emojiList = findViewById(R.id.catagory2);
        textList = findViewById(R.id.catagory3);
        otherList = findViewById(R.id.catagory4);
        sticker1Layout = findViewById(R.id.sticker1);
        sticker1Layout.setOnClickListener(this);
        sticker2Layout = findViewById(R.id.sticker2);
        sticker2Layout.setOnClickListener(this);
        sticker3Layout = findViewById(R.id.sticker3);
        sticker3Layout.setOnClickListener(this);
        sticker4Layout = findViewById(R.id.sticker4);
        sticker4Layout.setOnClickListener(this);
        effectScrollView = findViewById(R.id.HL_Effact);
    }
    /**
     * Resets the bottom area to nothing visible and hides all sticker controls; callers then
     * switch on just the panel they need.
     */
    private void hideAllLists(){
        allList.setVisibility(View.GONE);
        stickerCategoryLayout.setVisibility(View.GONE);
        effectScrollView.setVisibility(View.GONE);
        faceList.setVisibility(View.GONE);
        emojiList.setVisibility(View.GONE);
        textList.setVisibility(View.GONE);
        otherList.setVisibility(View.GONE);
        hideStickerControls();
    }
    /**
     * Saving and navigation only go ahead after the JPEG write reports success; on failure the
     * user stays on this screen with the "Image not saved" toast.
     */
    private void saveAndShare() {
        // This can be null when the frame has no visible pixel. saveBitmap then fails inside its
        // try block, and the editor stays open.
        AppConfig.capturedBitmap = captureView(mainFrame);
        if (!saveBitmap(AppConfig.capturedBitmap)) {
            return;
        }
        // The share screen is started before the ad is shown and this activity is finished last,
        // so the ad appears on the way to Share_Activity.
        Intent intent = new Intent(Edit_Activity.this, Share_Activity.class);
        startActivity(intent);
        showInterstitialAd();
        finish();
    }
    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size, then trims it with
     * cropToContent. The view must be laid out, because a zero width or height makes createBitmap
     * throw.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return cropToContent(bitmap);
    }
    /**
     * Reads the interstitialAd field, so that field must be assigned first; onCreate calls
     * createInterstitialAd before this.
     */
    public void loadAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * Looks each recorded id up inside mainFrame and hides that sticker's handles. This keeps
     * controls out of the saved image and clears them when the frame is tapped.
     */
    private void hideStickerControls() {
        for(int i=0;i<placedStickerIds.size();i++){
            View view = mainFrame.findViewById(placedStickerIds.get(i));
            // An id that no longer resolves gives null, which fails instanceof, so removed or
            // unknown ids are skipped rather than crashing.
            if (view instanceof StickerImageView) {
                ((StickerImageView) view).setControlItemsHidden(true);
            }
        }

    }
    /**
     * Writes a JPEG at quality 100 into AppConfig.folderName under external storage, then asks the
     * media scanner to index it. The "Image Saved" toast appears only after the write succeeds; on
     * a failure the partial file is deleted and false is returned.
     */
    private boolean saveBitmap(Bitmap bitmap) {
        // Output goes to the folder named by AppConfig.folderName at the external storage root;
        // mkdirs returns false without harm when the folder exists.
        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard.getAbsolutePath() + "/" + AppConfig.folderName);
        dir.mkdirs();
        // Names have second resolution, for example yyyyMMdd_HHmmss.jpeg, and FileOutputStream
        // overwrites, so two saves within one second target the same file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = timeStamp + ".jpeg";
        File file = new File(dir, fileName);
        file.renameTo(file);
        String fileUrl = "file://" + sdCard.getAbsolutePath() + "/" + AppConfig.folderName + "/" + fileName;
        AppConfig.savedImagePath = sdCard.getAbsolutePath() + "/" + AppConfig.folderName + "/" + fileName;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.parse(fileUrl);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_LONG).show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
            return false;
        }
    }
    /**
     * Insertion order defines adapter positions: position 0 is f1 and position 17 is f18.
     */
    private void loadFaceStickers() {
        faceStickerIds = new ArrayList<>();
        faceStickerIds.add(R.drawable.f1);
        faceStickerIds.add(R.drawable.f2);
        faceStickerIds.add(R.drawable.f3);
        faceStickerIds.add(R.drawable.f4);
        faceStickerIds.add(R.drawable.f5);
        faceStickerIds.add(R.drawable.f6);
        faceStickerIds.add(R.drawable.f7);
        faceStickerIds.add(R.drawable.f8);
        faceStickerIds.add(R.drawable.f9);
        faceStickerIds.add(R.drawable.f10);
        faceStickerIds.add(R.drawable.f11);
        faceStickerIds.add(R.drawable.f12);
        faceStickerIds.add(R.drawable.f13);
        faceStickerIds.add(R.drawable.f14);
        faceStickerIds.add(R.drawable.f15);
        faceStickerIds.add(R.drawable.f16);
        faceStickerIds.add(R.drawable.f17);
        faceStickerIds.add(R.drawable.f18);
    }
    private void loadEmojiStickers() {
        emojiStickerIds = new ArrayList<>();
        emojiStickerIds.add(R.drawable.e1);
        emojiStickerIds.add(R.drawable.e2);
        emojiStickerIds.add(R.drawable.e3);
        emojiStickerIds.add(R.drawable.e4);
        emojiStickerIds.add(R.drawable.e5);
        emojiStickerIds.add(R.drawable.e6);
        emojiStickerIds.add(R.drawable.e7);
        emojiStickerIds.add(R.drawable.e8);
        emojiStickerIds.add(R.drawable.e9);
        emojiStickerIds.add(R.drawable.e10);
        emojiStickerIds.add(R.drawable.e11);
        emojiStickerIds.add(R.drawable.e12);
        emojiStickerIds.add(R.drawable.e13);
        emojiStickerIds.add(R.drawable.e14);
        emojiStickerIds.add(R.drawable.e15);
        emojiStickerIds.add(R.drawable.e16);
        emojiStickerIds.add(R.drawable.e17);
        emojiStickerIds.add(R.drawable.e18);
        emojiStickerIds.add(R.drawable.e19);
        emojiStickerIds.add(R.drawable.e20);
        emojiStickerIds.add(R.drawable.e21);
        emojiStickerIds.add(R.drawable.e22);
        emojiStickerIds.add(R.drawable.e23);
        emojiStickerIds.add(R.drawable.e24);
        emojiStickerIds.add(R.drawable.e25);
        emojiStickerIds.add(R.drawable.e26);
    }
    private void loadTextStickers() {
        textStickerIds = new ArrayList<>();
        textStickerIds.add(R.drawable.t1);
        textStickerIds.add(R.drawable.t2);
        textStickerIds.add(R.drawable.t3);
        textStickerIds.add(R.drawable.t4);
        textStickerIds.add(R.drawable.t5);
        textStickerIds.add(R.drawable.t6);
        textStickerIds.add(R.drawable.t7);
        textStickerIds.add(R.drawable.t8);
        textStickerIds.add(R.drawable.t9);
        textStickerIds.add(R.drawable.t10);
        textStickerIds.add(R.drawable.t11);
        textStickerIds.add(R.drawable.t12);
        textStickerIds.add(R.drawable.t13);
        textStickerIds.add(R.drawable.t14);
        textStickerIds.add(R.drawable.t15);
        textStickerIds.add(R.drawable.t16);
        textStickerIds.add(R.drawable.t17);


    }
    private void loadOtherStickers() {
        otherStickerIds = new ArrayList<>();
        otherStickerIds.add(R.drawable.o1);
        otherStickerIds.add(R.drawable.o2);
        otherStickerIds.add(R.drawable.o3);
        otherStickerIds.add(R.drawable.o4);
        otherStickerIds.add(R.drawable.o5);
        otherStickerIds.add(R.drawable.o6);
        otherStickerIds.add(R.drawable.o7);
        otherStickerIds.add(R.drawable.o8);
        otherStickerIds.add(R.drawable.o9);
        otherStickerIds.add(R.drawable.o10);
        otherStickerIds.add(R.drawable.o11);
        otherStickerIds.add(R.drawable.o12);
        otherStickerIds.add(R.drawable.o13);
        otherStickerIds.add(R.drawable.o14);
        otherStickerIds.add(R.drawable.o15);
        otherStickerIds.add(R.drawable.o16);
        otherStickerIds.add(R.drawable.o17);
        otherStickerIds.add(R.drawable.o18);
        otherStickerIds.add(R.drawable.o19);
        otherStickerIds.add(R.drawable.o20);

    }
    /**
     * Rebinds the face list with a fresh adapter and click listener each time the category opens.
     * The listener's position indexes straight into faceStickerIds.
     */
    private void showFaceStickers() {
        loadFaceStickers();


        stickerAdapter = new StickerAdapter(this, faceStickerIds);
        faceList.setAdapter(stickerAdapter);
        faceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A tap creates a new sticker view every time, so tapping one item twice places
                // two independent stickers.
                currentSticker = new StickerImageView(Edit_Activity.this,stickerListener);
                stickerResId = faceStickerIds.get(position);
                currentSticker.setImageResource(stickerResId);
                // A negative random value is flipped: for -37 the line computes -37 - (-74) = 37.
                // View ids then stay positive and distinct from the frame's own resources in
                // practice.
                Random random = new Random();
                stickerId = random.nextInt();
                if (stickerId < 0) {
                    stickerId = stickerId - (stickerId * 2);
                }

                currentSticker.setId(stickerId);
                // Recording the id is what lets hideStickerControls find this sticker later; a
                // sticker added without it keeps its controls in the saved image.
                placedStickerIds.add(stickerId);
                currentSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentSticker.setControlItemsHidden(false);
                    }
                });
                // FrameLayout draws later children on top, so each new sticker sits above the
                // photo and every earlier sticker.
                mainFrame.addView(currentSticker);
            }
        });
    }
    /**
     * Same placement flow as showFaceStickers, driven by emojiStickerIds and emojiList.
     */
    private void showEmojiStickers() {
        loadEmojiStickers();
        stickerAdapter = new StickerAdapter(this, emojiStickerIds);
        emojiList.setAdapter(stickerAdapter);
        emojiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                currentSticker = new StickerImageView(Edit_Activity.this,stickerListener);
                stickerResId = emojiStickerIds.get(position);
                currentSticker.setImageResource(stickerResId);
                Random random = new Random();
                stickerId = random.nextInt();
                if (stickerId < 0) {
                    stickerId = stickerId - (stickerId * 2);
                }

                currentSticker.setId(stickerId);
                placedStickerIds.add(stickerId);
                currentSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentSticker.setControlItemsHidden(false);
                    }
                });
                mainFrame.addView(currentSticker);
            }
        });
    }
    /**
     * Same placement flow as showFaceStickers, driven by textStickerIds and textList.
     */
    private void showTextStickers() {
        loadTextStickers();
        stickerAdapter = new StickerAdapter(this, textStickerIds);
        textList.setAdapter(stickerAdapter);
        textList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentSticker = new StickerImageView(Edit_Activity.this,stickerListener);
                stickerResId = textStickerIds.get(position);
                currentSticker.setImageResource(stickerResId);
                Random random = new Random();
                stickerId = random.nextInt();
                if (stickerId < 0) {
                    stickerId = stickerId - (stickerId * 2);
                }
                currentSticker.setId(stickerId);
                placedStickerIds.add(stickerId);
                currentSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentSticker.setControlItemsHidden(false);
                    }
                });
                mainFrame.addView(currentSticker);
            }
        });
    }
    /**
     * Same placement flow as showFaceStickers, driven by otherStickerIds and otherList.
     */
    private void showOtherStickers() {
        loadOtherStickers();
        stickerAdapter = new StickerAdapter(this, otherStickerIds);
        otherList.setAdapter(stickerAdapter);
        otherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                currentSticker = new StickerImageView(Edit_Activity.this,stickerListener);
                stickerResId = otherStickerIds.get(position);
                currentSticker.setImageResource(stickerResId);
                Random random = new Random();
                stickerId = random.nextInt();
                if (stickerId < 0) {
                    stickerId = stickerId - (stickerId * 2);
                }
                currentSticker.setId(stickerId);
                placedStickerIds.add(stickerId);
                currentSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentSticker.setControlItemsHidden(false);
                    }
                });
                mainFrame.addView(currentSticker);
            }
        });
    }
    /**
     * Builds the interstitial with the ad unit id from resources. Closing the ad requests a new
     * one, so another ad is loaded for the next show.
     */
    public InterstitialAd createInterstitialAd() {
        // This local shadows the field; the caller in onCreate stores the returned instance into
        // the field.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // loadAd reloads the field, which by then holds this same instance because
                // onCreate assigned it before any ad could close.
                loadAd();
            }

            @Override
            public void H() {

            }

            @Override
            public void I() {

            }
        });

        return interstitialAd;
    }
    /**
     * Shows the ad only when the instance exists and it reports a loaded ad. Otherwise saving goes
     * ahead with no ad.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
    /**
     * These static helpers take the activity explicitly and read or write its sticker fields; each
     * setter returns its argument unchanged.
     */
    public static StickerImageView setCurrentSticker(Edit_Activity activity,StickerImageView sticker){
        activity.currentSticker = sticker;
        return sticker;
    }
    public static DemoStickerView.StickerActionListener getStickerListener(Edit_Activity activity){

        return activity.stickerListener;
    }
    public static StickerImageView getCurrentSticker(Edit_Activity activity){

        return activity.currentSticker;
    }
    /**
     * Hides the controls of every placed sticker; stickerListener reaches this path when a sticker
     * reports an action.
     */
    public static void onStickerTapped(Edit_Activity activity){
        activity.hideStickerControls();
    }
    public static Integer setStickerResId(Edit_Activity activity, Integer resId){
        activity.stickerResId = resId;
        return resId;
    }
    public static int setStickerId(Edit_Activity activity, int id){
        activity.stickerId = id;
        return id;
    }
    public static int getStickerId(Edit_Activity activity){
       return activity.stickerId;
   }
    public static Integer getStickerResId(Edit_Activity activity){
        return activity.stickerResId;
    }
    /**
     * Turns the bitmap produced by TextDemoActivity into a sticker using the same random positive
     * id and registration steps as the catalog stickers. It reads the static
     * TextDemoActivity.resultBitmap, so it runs only from onActivityResult after a RESULT_OK.
     */
    private void addStickerView() {
        //Create new sticker view
        currentSticker = new StickerImageView(this, stickerListener);
        currentSticker.setImageBitmap(TextDemoActivity.resultBitmap);
        Random random = new Random();
        stickerId = random.nextInt();
        if (stickerId < 0) {
            stickerId = stickerId - (stickerId * 2);
        }
        currentSticker.setId(stickerId);
        placedStickerIds.add(stickerId);
        currentSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCurrentSticker(Edit_Activity.this).setControlItemsHidden(false);
            }
        });
       mainFrame.addView(currentSticker);

    }
    /**
     * Returns the smallest sub-bitmap holding every pixel whose alpha is above zero, or null when
     * none is. It reads each pixel once, so the cost grows with width times height.
     */
    public Bitmap cropToContent(Bitmap bitmap) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Bounds start inverted, with top and left at the far edge and bottom and right at -1, so
        // the first visible pixel sets all four and an empty scan leaves right below left.
        int top = height;
        int left = width;
        int bottom = -1;
        int right = -1;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);

                // Shift binds tighter than &, so this is (pixel >> 24) & 0xFF, the alpha channel
                // as 0 to 255 with the sign bits masked off.
                if ((pixel >> 24 & 0xFF) > 0) { // Alpha value not zero
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }

        // No visible pixel found
        if (right < left || bottom < top) {
            return null;
        }

        // Bounds are inclusive, hence the +1. Visible pixels only at (1,0) and (2,2) give left 1,
        // right 2, top 0, bottom 2, and a 2 by 3 crop starting at (1,0).
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    private List<Integer> stickerViews = new ArrayList<>();
    /**
     * Passed to every StickerImageView created here; any action it reports hides the controls of
     * all placed stickers.
     */
    private DemoStickerView.StickerActionListener stickerListener = new DemoStickerView.StickerActionListener() {
        @Override
        public void onStickerAction() {
            onStickerTapped(Edit_Activity.this);
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 12 matches the text case's startActivityForResult; a cancelled text screen
        // or another code adds nothing.
        if (resultCode == RESULT_OK && requestCode == 12) {
            addStickerView();
        }
    }

    @Override
    public void onClick(View clickedView) {

        // Switching on R.id values needs them to be compile-time constants, as they are in an
        // application module.
        switch (clickedView.getId()) {
            case R.id.save: {
                // hideAllLists also hides sticker controls, which must happen before captureView
                // draws the frame or the handles would appear in the JPEG.
                hideAllLists();
                saveAndShare();
            }
            break;
            case R.id.main_frm: {
                hideStickerControls();
            }
            break;
            case R.id.close_all_list: {
                hideAllLists();
            }
            break;
            // Shows the container and the effect thumbnail strip together; both are needed because
            // hideAllLists hid the container too.
            case R.id.effect: {
                hideAllLists();
                allList.setVisibility(View.VISIBLE);
                effectScrollView.setVisibility(View.VISIBLE);
            }
            break;
            // Shows only the category picker; a category tap then switches to its own list.
            case R.id.stickers: {
                hideAllLists();
                allList.setVisibility(View.GONE);
                stickerCategoryLayout.setVisibility(View.VISIBLE);
            }
            break;
            // Leaves all panels hidden while TextDemoActivity runs; its result returns through
            // onActivityResult.
            case R.id.text: {
                hideAllLists();
                Intent intent = new Intent(this, TextDemoActivity.class);
                startActivityForResult(intent, 12);
            }
            break;
            // Each category case shows the shared container plus its own list, then rebuilds that
            // list's contents and item click listener.
            case R.id.sticker1: {
                stickerCategoryLayout.setVisibility(View.GONE);
                 hideAllLists();
                 allList.setVisibility(View.VISIBLE);
                 faceList.setVisibility(View.VISIBLE);
                 showFaceStickers();
            }
            break;
            case R.id.sticker2: {
                stickerCategoryLayout.setVisibility(View.GONE);
                hideAllLists();
                allList.setVisibility(View.VISIBLE);
                emojiList.setVisibility(View.VISIBLE);
                showEmojiStickers();
            }
            break;
            case R.id.sticker3: {
                stickerCategoryLayout.setVisibility(View.GONE);
                hideAllLists();
                allList.setVisibility(View.VISIBLE);
                textList.setVisibility(View.VISIBLE);
                showTextStickers();
            }
            break;
            case R.id.sticker4: {
                stickerCategoryLayout.setVisibility(View.GONE);
                hideAllLists();
                allList.setVisibility(View.VISIBLE);
                otherList.setVisibility(View.VISIBLE);
                showOtherStickers();
            }
            break;

            // The original thumbnail and the 22 effect thumbnails each apply the matching preset
            // to the full photo, replacing whatever preset was applied before.
            case R.id.ef_original:
                EffectFilters.applyOriginalEffect(editedImage);
                break;
            case R.id.ef1:
                EffectFilters.applyEffect1(editedImage);
                break;
            case R.id.ef2:
                EffectFilters.applyEffect2(editedImage);
                break;
            case R.id.ef3:
                EffectFilters.applyEffect3(editedImage);
                break;
            case R.id.ef4:
                EffectFilters.applyEffect4(editedImage);
                break;
            case R.id.ef5:
                EffectFilters.applyEffect5(editedImage);
                break;
            case R.id.ef6:
                EffectFilters.applyEffect6(editedImage);
                break;
            case R.id.ef7:
                EffectFilters.applyEffect7(editedImage);
                break;
            case R.id.ef8:
                EffectFilters.applyEffect8(editedImage);
                break;
            case R.id.ef9:
                EffectFilters.applyEffect9(editedImage);
                break;
            case R.id.ef10:
                EffectFilters.applyEffect10(editedImage);
                break;
            case R.id.ef11:
                EffectFilters.applyEffect11(editedImage);
                break;
            case R.id.ef12:
                EffectFilters.applyEffect12(editedImage);
                break;
            case R.id.ef13:
                EffectFilters.applyEffect13(editedImage);
                break;
            case R.id.ef14:
                EffectFilters.applyEffect14(editedImage);
                break;
            case R.id.ef15:
                EffectFilters.applyEffect15(editedImage);
                break;
            case R.id.ef16:
                EffectFilters.applyEffect16(editedImage);
                break;
            case R.id.ef17:
                EffectFilters.applyEffect17(editedImage);
                break;
            case R.id.ef18:
                EffectFilters.applyEffect18(editedImage);
                break;
            case R.id.ef19:
                EffectFilters.applyEffect19(editedImage);
                break;
            case R.id.ef20:
                EffectFilters.applyEffect20(editedImage);
                break;
            case R.id.ef21:
                EffectFilters.applyEffect21(editedImage);
                break;
            case R.id.ef22:
                EffectFilters.applyEffect22(editedImage);
                break;


            // Unlisted ids, such as taps on the category layout itself, are ignored.
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bindViews();
        interstitialAd = createInterstitialAd();
        loadAd();
        bindEffectViews();

    }


}
