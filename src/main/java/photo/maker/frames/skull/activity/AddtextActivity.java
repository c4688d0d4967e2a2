/*
 * Lets the user compose a line of text, style it with a font, a solid colour, a vertical gradient
 * or a tiled bitmap pattern, preview it in one TextView, and return the choices to the calling
 * activity as intent extras. onCreate binds the views and then builds three horizontal pickers:
 * fonts from BitmapHolder.styleFonts, swatches from ColorPalette, and patterns from
 * BitmapHolder.patterns after populatePatterns has filled that list. The fourteen fixed gradient
 * buttons all go through onClick. The flags shaderEnabled and patternEnabled track which fill is
 * on the preview's paint: a solid swatch clears both, a pattern sets its own flag and clears the
 * gradient flag, and a gradient button sets shaderEnabled. The done menu item reads these fields,
 * together with the chosen indices and colour, and packs them into the result.
 */
package photo.maker.frames.skull.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import photo.maker.frames.skull.R;
import photo.maker.frames.skull.ShapeUtils.PatternItem;
import photo.maker.frames.skull.utils.ColorPalette;
import photo.maker.frames.skull.utils.BitmapHolder;

/**
 * One activity both shows the editor and handles clicks for every statically declared button,
 * telling them apart by view id in onClick.
 */
public class AddtextActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    LinearLayout colorPalette, multiColorPalette;
    ImageView backColorPaletteBtn, backMultiColorPaletteBtn, multiColorSelectBtn, rainbowBtn, yellowOrangeBtn, redBlueBtn;
    ImageView orangePinkBtn, tealGreyBtn, cyanBlueBtn, yellowGreenBtn, ltBlueGreenBtn, dpOrangeBlueGreyBtn, dpOrangePurpleBtn;
    ImageView tealPinkBtn, purpleOrangeBtn, tealLightBlueBtn, cyanLightGreenBtn;
    ImageView addTextBtn, setStyleBtn, setColorBtn, setPatternBtn;
    Activity activity;
    TextView previewText;
    HorizontalScrollView patternScroll, colorScroll, styleScroll;
    EditText textInput;
    /**
     * styleIndex is a position in BitmapHolder.styleFonts and patternIndex a position in
     * BitmapHolder.patterns. Both start at 0 and change only when a font or pattern is tapped.
     */
    int styleIndex, patternIndex;
    /**
     * Text most recently accepted from the add-text dialog. A pattern tap writes it back into the
     * preview, so the preview shows "hello" there if the dialog never succeeded.
     */
    String lastText = "hello";
    /**
     * Set by any gradient button, and cleared by a solid swatch or a pattern tap.
     */
    boolean shaderEnabled = false;
    /**
     * Set by a pattern tap and cleared by a solid swatch; gradient buttons do not change it.
     */
    boolean patternEnabled = false;
    int textColor;
    /**
     * Gradient position 0..13, in the same order as the branches in createGradientShader; 0 is the
     * rainbow button.
     */
    int shaderIndex = 0;
    AdView adView;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen before the layout is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_addtext);
        // Must run before anything below, because the following statements read previewText,
        // adView and the scroll views that it assigns.
        bindViews();
        // Starts as the colour the preview shows, so done returns it when no swatch is tapped.
        textColor = previewText.getCurrentTextColor();
        activity = this;

        adRequest = new AdRequest.Builder().build();
        // Relies on adView having been bound and on adRequest being built on the line above.
        loadAds();

        initStyleButtons();
        initColorButtons();
        // Must run before initPatternButtons, which makes one thumbnail per entry in
        // BitmapHolder.patterns; run the other way round on a first launch, the pattern picker
        // would be empty.
        populatePatterns();
        initPatternButtons();



        //Toolbar Icons
        setSupportActionBar(toolbar);
        // getSupportActionBar can be null, so the toolbar setup is skipped rather than crashing.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("ADD TEXT");
            toolbar.setTitleTextColor(Color.BLACK);
            toolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_back_black_addtext));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves without setting a result, so the caller sees the default cancelled
                    // result.
                    finish();
                }
            });
        }

        // Shows the first font at start, which matches styleIndex's default of 0, so the returned
        // TEXT_TYPEFACE_POS agrees with what the user saw.
        previewText.setTypeface(Typeface.createFromAsset(getAssets(), "style/" +BitmapHolder.styleFonts[0]));
    }


    private void bindViews() {

        // The banner view is bound first because loadAds uses it.
        adView = (AdView) this.findViewById(R.id.banner_adView);

        toolbar = (Toolbar) findViewById(R.id.addtext_toolbar);
        colorPalette = (LinearLayout) findViewById(R.id.layout_colorplatteADDTEXT);
        multiColorPalette = (LinearLayout) findViewById(R.id.layout_multicolorplatteADDTEXT);
        backColorPaletteBtn = (ImageView) findViewById(R.id.btn_backcolorplatterADDTEXT);
        backMultiColorPaletteBtn = (ImageView) findViewById(R.id.btn_backmulticolorplatterADDTEXT);
        multiColorSelectBtn = (ImageView) findViewById(R.id.btn_multicolorcolorselectADDTEXT);


        rainbowBtn = (ImageView) findViewById(R.id.btn_rainbowcolorADDTEXT);
        yellowOrangeBtn = (ImageView) findViewById(R.id.btn_yelloworangecolorADDTEXT);
        redBlueBtn = (ImageView) findViewById(R.id.btn_redbluecolorADDTEXT);
        orangePinkBtn = (ImageView) findViewById(R.id.btn_orangepinkcolorADDTEXT);
        tealGreyBtn = (ImageView) findViewById(R.id.btn_tealgreycolorADDTEXT);
        cyanBlueBtn = (ImageView) findViewById(R.id.btn_cyanbluecolorADDTEXT);
        yellowGreenBtn = (ImageView) findViewById(R.id.btn_yellowgreencolorADDTEXT);
        ltBlueGreenBtn = (ImageView) findViewById(R.id.btn_ltbluegreencolorADDTEXT);
        dpOrangeBlueGreyBtn = (ImageView) findViewById(R.id.btn_dporangebluegreycolorADDTEXT);
        dpOrangePurpleBtn = (ImageView) findViewById(R.id.btn_dporangepurplecolorADDTEXT);
        tealPinkBtn = (ImageView) findViewById(R.id.btn_tealpinkcolorADDTEXT);
        purpleOrangeBtn = (ImageView) findViewById(R.id.btn_purpleorangecolorADDTEXT);
        tealLightBlueBtn = (ImageView) findViewById(R.id.btn_teallightbluecolorADDTEXT);
        cyanLightGreenBtn = (ImageView) findViewById(R.id.btn_cyanlightgreencolorADDTEXT);
        // The fourteen gradient swatches share this activity's onClick. Each maps to one fixed
        // gradient index there.
        rainbowBtn.setOnClickListener(this);
        yellowOrangeBtn.setOnClickListener(this);
        redBlueBtn.setOnClickListener(this);
        orangePinkBtn.setOnClickListener(this);
        tealGreyBtn.setOnClickListener(this);
        cyanBlueBtn.setOnClickListener(this);
        yellowGreenBtn.setOnClickListener(this);
        ltBlueGreenBtn.setOnClickListener(this);
        dpOrangeBlueGreyBtn.setOnClickListener(this);
        dpOrangePurpleBtn.setOnClickListener(this);
        tealPinkBtn.setOnClickListener(this);
        purpleOrangeBtn.setOnClickListener(this);
        tealLightBlueBtn.setOnClickListener(this);
        cyanLightGreenBtn.setOnClickListener(this);


        addTextBtn = (ImageView) findViewById(R.id.btn_addnewtext);
        setStyleBtn = (ImageView) findViewById(R.id.btn_setstyletext);
        setColorBtn = (ImageView) findViewById(R.id.btn_setcolortext);
        setPatternBtn = (ImageView) findViewById(R.id.btn_setpatterntext);

        previewText = (TextView) findViewById(R.id.txt_previewtext);

        patternScroll = (HorizontalScrollView) findViewById(R.id.hscrollview_pattern);
        colorScroll = (HorizontalScrollView) findViewById(R.id.hscrollview_color);
        styleScroll = (HorizontalScrollView) findViewById(R.id.hscrollview_style);


        // The four tool buttons also route to onClick. There they toggle the pickers or open the
        // text dialog.
        addTextBtn.setOnClickListener(this);
        setStyleBtn.setOnClickListener(this);
        setColorBtn.setOnClickListener(this);
        setPatternBtn.setOnClickListener(this);
        backColorPaletteBtn.setOnClickListener(this);
        backMultiColorPaletteBtn.setOnClickListener(this);
        multiColorSelectBtn.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {

        // Only views bound in bindViews reach this switch. The swatch, font and pattern views
        // built at runtime have their own anonymous listeners.
        switch (v.getId()) {
            case R.id.btn_backcolorplatterADDTEXT:
                colorPalette.setVisibility(View.GONE);
                break;

            // Switches to the multi-colour palette only while the solid palette is open; a tap at
            // any other time does nothing.
            case R.id.btn_multicolorcolorselectADDTEXT:
                if (colorPalette.getVisibility() == View.VISIBLE) {
                    colorPalette.setVisibility(View.GONE);
                    multiColorPalette.setVisibility(View.VISIBLE);
                }
                break;

            // Goes back from the gradient palette to the solid palette, again only if the gradient
            // palette is currently showing.
            case R.id.btn_backmulticolorplatterADDTEXT:
                if (multiColorPalette.getVisibility() == View.VISIBLE) {
                    multiColorPalette.setVisibility(View.GONE);
                    colorPalette.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.btn_addnewtext:
                showAddTextDialog();
                break;

            // Toggles the solid colour palette. Both branches hide the pattern and style pickers,
            // so at most one of them shows alongside it.
            case R.id.btn_setcolortext:
                if (colorPalette.getVisibility() == View.GONE) {
                    colorPalette.setVisibility(View.VISIBLE);
                    patternScroll.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.GONE);
                } else {
                    colorPalette.setVisibility(View.GONE);
                    patternScroll.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.GONE);
                }
                break;

            // Toggles the font picker. Opening it hides the colour, multi-colour and pattern
            // panels first, so only the font picker is shown.
            case R.id.btn_setstyletext:
                if (styleScroll.getVisibility() == View.GONE) {
                    patternScroll.setVisibility(View.GONE);
                    colorPalette.setVisibility(View.GONE);
                    multiColorPalette.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.VISIBLE);

                } else {
                    styleScroll.setVisibility(View.GONE);
                    colorPalette.setVisibility(View.GONE);
                    multiColorPalette.setVisibility(View.GONE);
                    patternScroll.setVisibility(View.GONE);
                }
                break;

            // Toggles the pattern picker in the same way as the font picker, closing every other
            // panel.
            case R.id.btn_setpatterntext:
                if (patternScroll.getVisibility() == View.GONE) {
                    patternScroll.setVisibility(View.VISIBLE);
                    colorPalette.setVisibility(View.GONE);
                    multiColorPalette.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.GONE);
                } else {
                    patternScroll.setVisibility(View.GONE);
                    colorPalette.setVisibility(View.GONE);
                    multiColorPalette.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.GONE);
                }
                break;
            // Each gradient case sets shaderEnabled before calling applyGradientShader, because
            // that method draws only while the flag is true. It also stores shaderIndex so that
            // the done action can report which gradient was chosen.
            case R.id.btn_rainbowcolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 0;
                applyGradientShader(0);
                break;

            case R.id.btn_yelloworangecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 1;
                applyGradientShader(1);
                break;

            case R.id.btn_redbluecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 2;
                applyGradientShader(2);
                break;

            case R.id.btn_orangepinkcolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 3;
                applyGradientShader(3);
                break;

            case R.id.btn_tealgreycolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 4;
                applyGradientShader(4);
                break;

            case R.id.btn_cyanbluecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 5;
                applyGradientShader(5);
                break;

            case R.id.btn_yellowgreencolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 6;
                applyGradientShader(6);
                break;

            case R.id.btn_ltbluegreencolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 7;
                applyGradientShader(7);
                break;

            case R.id.btn_dporangebluegreycolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 8;
                applyGradientShader(8);
                break;

            case R.id.btn_dporangepurplecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 9;
                applyGradientShader(9);
                break;

            case R.id.btn_tealpinkcolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 10;
                applyGradientShader(10);
                break;

            case R.id.btn_purpleorangecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 11;
                applyGradientShader(11);
                break;

            case R.id.btn_teallightbluecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 12;
                applyGradientShader(12);
                break;

            case R.id.btn_cyanlightgreencolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 13;
                applyGradientShader(13);
                break;
        }
    }


    /**
     * Builds one sample "Style" label per font file in assets/style. Each label is drawn in its
     * own font, and tapping it stores the position and applies that font to the preview.
     */
    private void initStyleButtons() {

        try {
            LinearLayout mainLayout = new LinearLayout(this);
            mainLayout.setOrientation(LinearLayout.HORIZONTAL);
            mainLayout.setGravity(Gravity.CENTER);
            // The loop covers every entry of styleFonts, so label i always matches font i and the
            // index sent back lines up with that array.
            for (int i = 0; i < BitmapHolder.styleFonts.length; i++) {
                TextView txt = new TextView(this);
                mainLayout.addView(txt);
                txt.setText("Style");
                txt.setTextColor(Color.BLACK);
                txt.setTextSize(24);
                txt.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + BitmapHolder.styleFonts[i]));
                txt.setPadding(20, 8, 20, 8);
                mainLayout.setBackgroundColor(Color.parseColor("#bcbcbc"));
                txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // A final copy of i is needed so each anonymous listener captures its own position
                // rather than the loop variable.
                final int index = i;
                txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        styleIndex = index;
                        previewText.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + BitmapHolder.styleFonts[index]));
                    }
                });
            }
            // The row is attached only after every font has loaded. A font that fails to load
            // jumps to the catch, so the style picker ends up empty instead of partly filled.
            styleScroll.addView(mainLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a row of tinted swatches, one per colour from ColorPalette.getColors(). If that list
     * is empty, no row is added at all.
     */
    private void initColorButtons() {
        try {
            if (!ColorPalette.getColors().isEmpty()) {
                LinearLayout mainLayout = new LinearLayout(this);
                mainLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0; i < ColorPalette.getColors().size(); i++) {
                    ImageView imageView = new ImageView(this);
                    // Ids run from 0 to the swatch count minus 1. These views handle their own
                    // clicks, so the ids never reach the switch in onClick.
                    imageView.setId(i);
                    // The colour travels on the view as its tag, so one listener shape works for
                    // every swatch. For example, swatch 2 carries getColors().get(2) and passes it
                    // to setTextColorValue when tapped.
                    imageView.setTag(ColorPalette.getColors().get(i));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageResource(R.drawable.img_color);
                    // MULTIPLY blends the plain swatch drawable with the colour, so one image
                    // resource serves every swatch.
                    imageView.setColorFilter(new PorterDuffColorFilter(ColorPalette.getColors().get(i),
                            PorterDuff.Mode.MULTIPLY));
                    mainLayout.addView(imageView);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The cast unboxes the tag, which was set from the list element, so it
                            // comes back as the same int colour.
                            int color = (int) view.getTag();
                            setTextColorValue(color);
                        }
                    });
                }
                colorScroll.addView(mainLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Applies a solid colour and records it as the colour to return.
     */
    private void setTextColorValue(int color) {
        try {
            // A shader on the paint takes over the glyph colour, so while a gradient or pattern is
            // active it is removed first and both flags are cleared. Otherwise the new colour
            // would not show, and the result would still report the old fill.
            if (shaderEnabled || patternEnabled) {
                previewText.getPaint().setShader(null);
                previewText.setTextColor(color);
                textColor = color;
                shaderEnabled = false;
                patternEnabled = false;
            } else {
                previewText.setTextColor(color);
                textColor = color;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the pattern picker. Each thumbnail is decoded down-sampled toward 90 by 90 and shown
     * in a 100 by 100 pixel view.
     */
    private void initPatternButtons() {
        try {
            LinearLayout mainLayout = new LinearLayout(this);
            mainLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < BitmapHolder.patterns.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(BitmapHolder.decodeSampledBitmap(getResources(), BitmapHolder.patterns.get(i).getResId(), 90, 90));
                mainLayout.addView(imageView);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
                final int index = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // After these two calls the preview shows lastText, not whatever was on
                        // screen. A fresh screen therefore shows "hello" once a pattern is tapped,
                        // until the dialog sets other text.
                        setPreviewText(previewText.getText().toString());
                        previewText.setText(lastText);
                        // This decodes the full-size resource, unlike the thumbnail, so the tiles
                        // keep their real pixel size.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), BitmapHolder.patterns.get(index).getResId());
                        // REPEAT on both axes tiles the bitmap across the whole text, so a tile
                        // smaller than the glyphs simply repeats.
                        BitmapShader shader = new BitmapShader(bitmap,
                                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        previewText.getPaint().setShader(shader);
                        // Records the pattern and makes it the active fill. shaderEnabled is
                        // cleared so the result does not report a gradient on top of the pattern.
                        patternIndex = index;
                        patternEnabled = true;
                        shaderEnabled = false;
                    }
                });
            }
            patternScroll.addView(mainLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu holds the done action that the next method handles.
        getMenuInflater().inflate(R.menu.addtext_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Holds the handled flag returned to the framework: true for done, otherwise whatever the
        // superclass reports.
        boolean val = false;
        switch (item.getItemId()) {
            // Returns the preview state to the caller. patternIndex and shaderIndex are sent even
            // when their flags are false, so the receiver must check TEXT_PATTERN_ENABLED and
            // TEXT_SHADER_ENABLED first. textColor is the preview's starting colour if no swatch
            // was ever chosen.
            case R.id.addtext_done:
                // A bare Intent used only to carry the result extras back to the caller.
                Intent intent = new Intent();
                intent.putExtra("TEXT", previewText.getText().toString());
                intent.putExtra("TEXT_COLOR", textColor);
                intent.putExtra("TEXT_TYPEFACE_POS", styleIndex);
                intent.putExtra("TEXT_PATTERN_POS", patternIndex);
                intent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
                intent.putExtra("TEXT_SHADER_POS", shaderIndex);
                intent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
                setResult(Activity.RESULT_OK, intent);
                finish();
                val = true;
                break;

            default:
                // Every item other than done, including the toolbar home item, falls to the
                // default handling.
                val = super.onOptionsItemSelected(item);
                break;
        }
        return val;
    }


    @Override
    public void onBackPressed() {
        // Backing out never sets a result, so the caller gets RESULT_CANCELED and no extras. Only
        // the done item returns the preview state.
        super.onBackPressed();
        finish();
    }


    /**
     * Fills the shared static pattern list with 52 drawables, pattern1 to pattern52, in order.
     */
    private void populatePatterns() {
        try {
            // The list lives in BitmapHolder and persists across activity instances, so this guard
            // stops duplicates from piling up each time the screen opens.
            if (BitmapHolder.patterns.isEmpty()) {

                // Insertion order fixes the index sent as TEXT_PATTERN_POS. For example, index 4
                // is pattern5 and index 51 is pattern52.
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern1));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern2));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern3));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern4));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern5));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern6));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern7));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern8));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern9));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern10));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern11));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern12));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern13));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern14));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern15));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern16));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern17));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern18));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern19));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern20));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern21));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern22));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern23));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern24));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern25));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern26));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern27));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern28));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern29));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern30));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern31));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern32));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern33));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern34));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern35));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern36));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern37));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern38));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern39));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern40));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern41));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern42));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern43));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern44));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern45));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern46));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern47));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern48));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern49));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern50));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern51));
                BitmapHolder.patterns.add(new PatternItem(R.drawable.pattern52));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens a dialog asking for new preview text. OK with text updates both the preview and
     * lastText, while CANCEL just dismisses the dialog.
     */
    private void showAddTextDialog() {
        try {
            // Inflated with no parent because the AlertDialog supplies the container through
            // setView.
            View view = LayoutInflater.from(this).inflate(R.layout.addtext_edittext, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AlertNativeStyle);
            dialogBuilder.setTitle("Add New Text");
            dialogBuilder.setView(view);
            // The field is reassigned on every call, so it always points at the input of the most
            // recent dialog.
            textInput = (EditText) view.findViewById(R.id.edt_addtext);
            textInput.requestFocus();
            textInput.setHint("Enter Text");
            textInput.setTextColor(Color.parseColor("#4d6571"));
            dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    String text = textInput.getText().toString();
                    // Empty input opens a new dialog instead of accepting it. Because that call
                    // reassigns textInput before setError runs, the error shows on the new
                    // dialog's field. Text made only of spaces is not empty and is accepted.
                    if (text.equals("")) {
                        showAddTextDialog();
                        textInput.setError("* Text Required");
                    } else {
                        previewText.setText(text);
                        // Keeping lastText in step matters because a later pattern tap restores
                        // the preview from it.
                        lastText = text;
                    }
                }
            });
            dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = dialogBuilder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Draws gradient index on the preview. The caller must set shaderEnabled first, or nothing
     * happens.
     */
    public void applyGradientShader(int index) {
        try {
            if (shaderEnabled) {
                // The shader is built before the preview is touched, so if an index outside 0..13
                // makes the build throw, the text, layer and paint all stay as they were.
                Shader textShader = createGradientShader(index);
                // Switches the preview to a software layer that uses its own paint before the
                // shader is set.
                previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, previewText.getPaint());
                setPreviewText(previewText.getText().toString());
                previewText.getPaint().setShader(textShader);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The gradient with that index, laid as the preview shows it; StickerTextView lays it the same. */
    public static Shader createGradientShader(int index) {
        // An index outside 0..13 leaves this empty. LinearGradient rejects fewer than two colors,
        // so it throws, and applyGradientShader catches it and keeps the previous paint.
        int[] arr = new int[0];
        if (index == 0) {
            arr = ColorPalette.getRainbowGradient();
        } else if (index == 1) {
            arr = ColorPalette.getYellowOrangeGradient();
        } else if (index == 2) {
            arr = ColorPalette.getRedBlueGradient();
        } else if (index == 3) {
            arr = ColorPalette.getOrangePinkGradient();
        } else if (index == 4) {
            arr = ColorPalette.getTealGreyGradient();
        } else if (index == 5) {
            arr = ColorPalette.getCyanBlueGradient();
        } else if (index == 6) {
            arr = ColorPalette.getYellowGreenGradient();
        } else if (index == 7) {
            arr = ColorPalette.getLtBlueGreenGradient();
        } else if (index == 8) {
            arr = ColorPalette.getDpOrangeBlueGreyGradient();
        } else if (index == 9) {
            arr = ColorPalette.getDpOrangePurpleGradient();
        } else if (index == 10) {
            arr = ColorPalette.getTealPinkGradient();
        } else if (index == 11) {
            arr = ColorPalette.getPurpleOrangeGradient();
        } else if (index == 12) {
            arr = ColorPalette.getTealLightBlueGradient();
        } else if (index == 13) {
            arr = ColorPalette.getCyanLightGreenGradient();
        }
        // The gradient runs along the y axis from 0 to 150 pixels, with the colours evenly spaced
        // because positions is null. MIRROR reflects it beyond that span. For example, at y = 75
        // the colour is halfway through arr, at y = 150 it is the last colour, and at y = 300 it
        // is back to the first. The x position has no effect.
        Shader textShader = new LinearGradient(0, 0, 0, 150, arr, null,
                Shader.TileMode.MIRROR);
        Matrix matrix = new Matrix();
        // Rotating 180 degrees about the origin maps y to -y. Under MIRROR the colour at -y equals
        // the colour at y, so the colours in the example above still hold.
        matrix.setRotate(180f);
        textShader.setLocalMatrix(matrix);
        return textShader;
    }


    /**
     * Writes text to the preview when it is non-empty. For empty text it rewrites the preview's
     * current text instead. Both callers pass the preview's own text, so the displayed string
     * stays the same.
     */
    private void setPreviewText(String text) {
        try {
            if (!text.equals("")) {
                previewText.setText(text);
            } else {
                String txt = previewText.getText().toString();
                previewText.setText(txt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAds() {
        // Ads are requested only when the isAdVisible resource is true; otherwise the banner keeps
        // its layout visibility and no listener is attached.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            adView.loadAd(adRequest);
            // The banner is hidden when a load fails and shown once one loads, so its space is
            // used only when an ad is present.
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }


}
