/*
 * Lets the user set up six display pages for the device, each with five selectable items and an
 * on/off flag. The settings are kept as one comma-separated string of six 16-character page codes.
 * initData loads the saved string from ShareUtils, or a built-in default, and toInitDataView
 * splits each page code into five 3-character item codes plus a flag. The label text goes into the
 * pageNItemMStr fields and the raw codes into pageNList. Radio buttons choose which page's five
 * labels are drawn over the image, check boxes toggle a page's flag, and tapping a label opens
 * SetItemMoreDialog, whose result replaces one code and its text. saveSetBB10s joins the lists
 * back into the same format, saves it and sends a page command over Bluetooth UART, and receive
 * reports the device's reply.
 */
package com.mibelix.ibike.module.device.inbike;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.fitcommand.ParamFitCommand;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.device.inbike.utils.PageConstant;
import com.mibelix.ibike.module.device.inbike.utils.PageConstantCode;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.melnevel.fit.ISendPackage;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own radio-group listener and click listener. It overrides the
 * BluetoothBaseActivity callbacks: receive handles the device's reply, and the connection
 * callbacks are left empty.
 */
public class FirstCustomSetInBikeActivity extends BluetoothBaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private static final String TAG = "BindInBikeActivity";
    ImageView bikeImage;
    /**
     * textView1 to textView5 show items 1 to 5 of the current page. measureView puts textView1
     * alone in the upper band, textView2 and textView3 side by side below it, and textView4 and
     * textView5 side by side in the row after that.
     */
    TextView textView1;
    TextView textView2;
    TextView textView3;
    TextView textView4;
    TextView textView5;
    RadioGroup radioGroup;
    /**
     * checkBox1 to checkBox6 mirror the on/off flag of pages 1 to 6. checkBox1's listener puts it
     * back to checked every time it is unchecked.
     */
    CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6;

    /**
     * On/off flag of each page, read from the last character of its code. toShowView copies it
     * onto the matching check box and radio button.
     */
    boolean showPage1, showPage2, showPage3, showPage4, showPage5, showPage6;

    /**
     * radioButtonN selects page N for display. It is made INVISIBLE while page N is switched off,
     * so a hidden page cannot be tapped.
     */
    RadioButton radioButton1, radioButton2, radioButton3, radioButton4, radioButton5, radioButton6;

    RelativeLayout setDefaultButton;

    /**
     * Label text for item M of page N, looked up in a PageConstant table by the item's 3-character
     * code. It stays "" until a code that the decoder knows is read, and a later unknown code
     * leaves the previous text in place.
     */
    String page1Item1Str = "", page1Item2Str = "", page1Item3Str = "", page1Item4Str = "", page1Item5Str = "";

    String page2Item1Str = "", page2Item2Str = "", page2Item3Str = "", page2Item4Str = "", page2Item5Str = "";

    String page3Item1Str = "", page3Item2Str = "", page3Item3Str = "", page3Item4Str = "", page3Item5Str = "";

    String page4Item1Str = "", page4Item2Str = "", page4Item3Str = "", page4Item4Str = "", page4Item5Str = "";

    String page5Item1Str = "", page5Item2Str = "", page5Item3Str = "", page5Item4Str = "", page5Item5Str = "";

    String page6Item1Str = "", page6Item2Str = "", page6Item3Str = "", page6Item4Str = "", page6Item5Str = "";

    /**
     * Last full settings string built by saveSetBB10s, in the same format that initData reads.
     */
    String command = "";

    /**
     * Index 0 to 5 of the page whose items are on screen. It is passed to SetItemMoreDialog as the
     * page extra and to the page-setting command in setPage.
     */
    int currentPage = 0;

    /**
     * Type of the command whose reply is awaited. receive acts only when it equals
     * PARAM_TYPE_SETPAGE, then sets it to -1 so later packets are ignored.
     */
    private int type;

    /**
     * Request code used to match the SetItemMoreDialog result in onActivityResult.
     */
    private int SETITEMMOREDIALOGREQUESTCODE = 100;

    /**
     * Raw codes for each page, kept in string order: indices 0 to 4 hold item5 down to item1, and
     * index 5 holds the flag ("1" or "0"). Joining a list in order gives back its 16-character
     * page code. The check box listeners and onActivityResult call set(), which needs all six
     * entries to be present already.
     */
    List<String> page1List = new ArrayList();
    List<String> page2List = new ArrayList();
    List<String> page3List = new ArrayList();
    List<String> page4List = new ArrayList();
    List<String> page5List = new ArrayList();
    List<String> page6List = new ArrayList();

    ImageView guideView;
    /**
     * Counts taps on the guide overlay. Taps at 0 and 1 swap its picture, and any later tap hides
     * it.
     */
    int clickTime = 0;

    /**
     * Created together with the activity and holds it only through a WeakReference.
     */
    BikeHandler bikeHandler = new BikeHandler(this);



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because initView finds every view by id.
        setContentView(R.layout.activity_first_custom_set_in_bike);
        // initView must run before initData: initData ends in toShowView, which sets the check
        // boxes, and the listeners registered here react to those changes by writing list index 5.
        // By then the decoders have already filled the lists.
        this.initView();
        this.initData();
    }

    /**
     * Closes the screen without saving. Edits held in the lists and text fields are lost unless
     * saveSetBB10s ran first.
     */
    public void onClickBack(View view) {
        this.finish();
    }

    private void initView() {
        bikeImage = findViewById(R.id.set_in_bike_logo);
        textView1 = findViewById(R.id.set_bike_option_text1);
        textView2 = findViewById(R.id.set_bike_option_text2);
        textView3 = findViewById(R.id.set_bike_option_text3);
        textView4 = findViewById(R.id.set_bike_option_text4);
        textView5 = findViewById(R.id.set_bike_option_text5);

        radioGroup = findViewById(R.id.set_bike_text_group);
        checkBox1 = findViewById(R.id.first_custom_bike_check1);
        checkBox2 = findViewById(R.id.first_custom_bike_check2);
        checkBox3 = findViewById(R.id.first_custom_bike_check3);
        checkBox4 = findViewById(R.id.first_custom_bike_check4);
        checkBox5 = findViewById(R.id.first_custom_bike_check5);
        checkBox6 = findViewById(R.id.first_custom_bike_check6);

        radioButton1 = findViewById(R.id.set_bb10s_radio1);
        radioButton2 = findViewById(R.id.set_bb10s_radio2);
        radioButton3 = findViewById(R.id.set_bb10s_radio3);
        radioButton4 = findViewById(R.id.set_bb10s_radio4);
        radioButton5 = findViewById(R.id.set_bb10s_radio5);
        radioButton6 = findViewById(R.id.set_bb10s_radio6);

        setDefaultButton = findViewById(R.id.first_custom_set_default);
        guideView = findViewById(R.id.first_custom_bike_guide_image);


        // The image width is the screen width minus 50 dp, and the height is 1.5638 times the
        // width. measureView repeats this calculation, so both places must change together.
        // Example: a 1080 px screen with 50 dp = 150 px gives imageWidth = 930 and height (int) 1454.33 =
        // 1454.
        ViewGroup.LayoutParams layoutParams = bikeImage.getLayoutParams();
        int imageWidth = (ScreenUtil.getScreenRect(this).getWidth() - ScreenUtil.dip2px(this, 50));
        layoutParams.width = imageWidth;
        layoutParams.height = (int) (1.5638 * imageWidth);
        bikeImage.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) radioGroup.getLayoutParams();
        // The margins scale with the image width. For imageWidth = 930, the side margins are (int) (0.28 ×
        // 930 / 2) = 130 and the top margin is (int) (0.335 × 930) = 311.
        int sideMargin = (int) (0.28 * (double) imageWidth / 2);
        layoutParams1.leftMargin = sideMargin;
        layoutParams1.rightMargin = sideMargin;
        layoutParams1.topMargin = (int) (0.335 * (double) imageWidth);
        radioGroup.setLayoutParams(layoutParams1);

        // Page 1 is checked before the group listener is attached, so this first selection does
        // not go through onCheckedChanged.
        radioButton1.setChecked(true);
        radioGroup.setOnCheckedChangeListener(this);

        // Any unchecking of checkBox1 is reverted at once, including toShowView setting it false
        // when showPage1 is false, so the box always ends up checked.
        checkBox1.setOnCheckedChangeListener((buttonView, isChecked) -> checkBox1.setChecked(true));

        // A tap on checkBox1 only shows a toast saying that page cannot be switched off.
        checkBox1.setOnClickListener(v -> Toast.makeText(this, "\"当前\"页面无法关闭", Toast.LENGTH_SHORT).show());

        // Switching page 2 on shows its radio button and stores "1" at list index 5. Switching it
        // off hides the button and stores "0", and if page 2 was on screen the display falls back
        // to page 1, so a hidden page is never left selected. The listeners for pages 3 to 6 below
        // follow the same pattern with their own lists and buttons.
        checkBox2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                radioButton2.setVisibility(View.VISIBLE);
                showPage2 = true;
                page2List.set(5, "1");
            } else {
                radioButton2.setVisibility(View.INVISIBLE);
                showPage2 = false;
                page2List.set(5, "0");

                if (radioButton2.isChecked()) {
                    this.toFirstPage();
                }
            }
        });

        checkBox3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                radioButton3.setVisibility(View.VISIBLE);
                showPage3 = true;
                page3List.set(5, "1");
            } else {
                radioButton3.setVisibility(View.INVISIBLE);
                showPage3 = false;
                page3List.set(5, "0");


                if (radioButton3.isChecked()) {
                    this.toFirstPage();
                }
            }
        });
        checkBox4.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                radioButton4.setVisibility(View.VISIBLE);
                showPage4 = true;
                page4List.set(5, "1");
            } else {
                radioButton4.setVisibility(View.INVISIBLE);
                showPage4 = false;
                page4List.set(5, "0");

                if (radioButton4.isChecked()) {
                    this.toFirstPage();
                }
            }
        });
        checkBox5.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                radioButton5.setVisibility(View.VISIBLE);
                showPage5 = true;
                page5List.set(5, "1");
            } else {
                radioButton5.setVisibility(View.INVISIBLE);
                showPage5 = false;
                page5List.set(5, "0");


                if (radioButton5.isChecked()) {
                    this.toFirstPage();
                }
            }
        });
        checkBox6.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                radioButton6.setVisibility(View.VISIBLE);
                showPage6 = true;
                page6List.set(5, "1");
            } else {
                radioButton6.setVisibility(View.INVISIBLE);
                showPage6 = false;
                page6List.set(5, "0");

                if (radioButton6.isChecked()) {
                    this.toFirstPage();
                }
            }
        });

        // The five labels, the guide overlay and the default button all go to onClick, which tells
        // them apart by view id.
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        textView4.setOnClickListener(this);
        textView5.setOnClickListener(this);
        guideView.setOnClickListener(this);
        setDefaultButton.setOnClickListener(this);

        // The overlay shows until showGuideView records through ShareUtils that the guide has been
        // seen.
        if (!ShareUtils.getBB10sGuideKnow(this)) {
            guideView.setVisibility(View.VISIBLE);
        }

    }

    private void initData() {
        // The string saved by the last saveSetBB10s. An empty value falls back to the built-in
        // default, which is the same string that toSetDefaultPageSend restores.
        String bb10SSet = ShareUtils.getBB10SSet(this);
        if (StringUtil.isEmpty(bb10SSet)) {
            // Decoded, page 1 has five "000" codes and flag "1". Page 5 has item1 "000", items 2
            // to 4 "001", item5 "010" and flag "0", so pages 5 and 6 start hidden.
            String initData = "0000000000000001,0010010010010001,0110110000000001,0110110110111011,0100010010010000,0100010010010000";
            this.toInitDataView(initData);

        } else {
            this.toInitDataView(bb10SSet);
        }

        // Runs after the labels are filled, because measureView centres each label by its measured
        // text size.
        this.measureView();

    }

    /**
     * A string that does not split into exactly six parts is ignored, and every field and list
     * stays as it was; on a first load that leaves the lists empty. Each part must have at least
     * 16 characters or the substring calls in the decoders throw, and anything after the 16th
     * character is not read.
     */
    private void toInitDataView(String MBB10) {
        String[] MBB10Arr = MBB10.split(",");

        if (MBB10Arr.length == 6) {

            String page1 = MBB10Arr[0];
            String page2 = MBB10Arr[1];
            String page3 = MBB10Arr[2];
            String page4 = MBB10Arr[3];
            String page5 = MBB10Arr[4];
            String page6 = MBB10Arr[5];

            this.toInitDataViewOption1(page1);
            this.toInitDataViewOption2(page2);
            this.toInitDataViewOption3(page3);
            this.toInitDataViewOption4(page4);
            this.toInitDataViewOption5(page5);
            this.toInitDataViewOption6(page6);

            // Also resets currentPage to 0 and syncs the check boxes and radio buttons with the
            // flags. It does not change which radio button is checked.
            this.toShowView(0);

        }

    }

    /**
     * Reads a 16-character page code from the right: characters 12–14 are item1, 9–11 item2, 6–8
     * item3, 3–5 item4, 0–2 item5, and character 15 is the flag. The five other decoders use the
     * same layout with their own PageConstant tables.
     */
    private void toInitDataViewOption1(String page1) {

        String item1Code = page1.substring(12, 15);
        String item2Code = page1.substring(9, 12);
        String item3Code = page1.substring(6, 9);
        String item4Code = page1.substring(3, 6);
        String item5Code = page1.substring(0, 3);
        String isSowCode = page1.substring(15, 16);

        // For item1, codes "000" to "101" pick entries 0 to 5 of pageAitem1, and items 2 to 5
        // accept "000" to "011" as entries 0 to 3. Any other code leaves the earlier text in
        // place.
        if ("000".equals(item1Code)) {
            page1Item1Str = PageConstant.pageAitem1[0];
        } else if ("001".equals(item1Code)) {
            page1Item1Str = PageConstant.pageAitem1[1];
        } else if ("010".equals(item1Code)) {
            page1Item1Str = PageConstant.pageAitem1[2];
        } else if ("011".equals(item1Code)) {
            page1Item1Str = PageConstant.pageAitem1[3];
        } else if ("100".equals(item1Code)) {
            page1Item1Str = PageConstant.pageAitem1[4];
        } else if ("101".equals(item1Code)) {
            page1Item1Str = PageConstant.pageAitem1[5];
        }

        if ("000".equals(item2Code)) {
            page1Item2Str = PageConstant.pageAitem2[0];
        } else if ("001".equals(item2Code)) {
            page1Item2Str = PageConstant.pageAitem2[1];
        } else if ("010".equals(item2Code)) {
            page1Item2Str = PageConstant.pageAitem2[2];
        } else if ("011".equals(item2Code)) {
            page1Item2Str = PageConstant.pageAitem2[3];
        }

        if ("000".equals(item3Code)) {
            page1Item3Str = PageConstant.pageAitem3[0];
        } else if ("001".equals(item3Code)) {
            page1Item3Str = PageConstant.pageAitem3[1];
        } else if ("010".equals(item3Code)) {
            page1Item3Str = PageConstant.pageAitem3[2];
        } else if ("011".equals(item3Code)) {
            page1Item3Str = PageConstant.pageAitem3[3];
        }

        if ("000".equals(item4Code)) {
            page1Item4Str = PageConstant.pageAitem4[0];
        } else if ("001".equals(item4Code)) {
            page1Item4Str = PageConstant.pageAitem4[1];
        } else if ("010".equals(item4Code)) {
            page1Item4Str = PageConstant.pageAitem4[2];
        } else if ("011".equals(item4Code)) {
            page1Item4Str = PageConstant.pageAitem4[3];
        }

        if ("000".equals(item5Code)) {
            page1Item5Str = PageConstant.pageAitem5[0];
        } else if ("001".equals(item5Code)) {
            page1Item5Str = PageConstant.pageAitem5[1];
        } else if ("010".equals(item5Code)) {
            page1Item5Str = PageConstant.pageAitem5[2];
        } else if ("011".equals(item5Code)) {
            page1Item5Str = PageConstant.pageAitem5[3];
        }

        // A flag character other than "1" or "0" keeps the previous showPage1.
        if ("1".equals(isSowCode)) {
            showPage1 = true;
        } else if ("0".equals(isSowCode)) {
            showPage1 = false;
        }

        // kept in string order: item5 .. item1, then the show flag
        page1List.clear();
        // The raw codes are stored even when no text matched them, so saving writes back exactly
        // what was read.
        page1List.add(item5Code);
        page1List.add(item4Code);
        page1List.add(item3Code);
        page1List.add(item2Code);
        page1List.add(item1Code);
        page1List.add(isSowCode);

    }

    /**
     * Same layout, using the pageB tables. The default "0010010010010001" gives "001" for every
     * item and flag "1", so each label is entry 1 of its table.
     */
    private void toInitDataViewOption2(String page2) {

        String item1Code = page2.substring(12, 15);
        String item2Code = page2.substring(9, 12);
        String item3Code = page2.substring(6, 9);
        String item4Code = page2.substring(3, 6);
        String item5Code = page2.substring(0, 3);
        String isSowCode = page2.substring(15, 16);

        if ("000".equals(item1Code)) {
            page2Item1Str = PageConstant.pageBitem1[0];
        } else if ("001".equals(item1Code)) {
            page2Item1Str = PageConstant.pageBitem1[1];
        } else if ("010".equals(item1Code)) {
            page2Item1Str = PageConstant.pageBitem1[2];
        } else if ("011".equals(item1Code)) {
            page2Item1Str = PageConstant.pageBitem1[3];
        } else if ("100".equals(item1Code)) {
            page2Item1Str = PageConstant.pageBitem1[4];
        } else if ("101".equals(item1Code)) {
            page2Item1Str = PageConstant.pageBitem1[5];
        }

        if ("000".equals(item2Code)) {
            page2Item2Str = PageConstant.pageBitem2[0];
        } else if ("001".equals(item2Code)) {
            page2Item2Str = PageConstant.pageBitem2[1];
        } else if ("010".equals(item2Code)) {
            page2Item2Str = PageConstant.pageBitem2[2];
        } else if ("011".equals(item2Code)) {
            page2Item2Str = PageConstant.pageBitem2[3];
        }

        if ("000".equals(item3Code)) {
            page2Item3Str = PageConstant.pageBitem3[0];
        } else if ("001".equals(item3Code)) {
            page2Item3Str = PageConstant.pageBitem3[1];
        } else if ("010".equals(item3Code)) {
            page2Item3Str = PageConstant.pageBitem3[2];
        } else if ("011".equals(item3Code)) {
            page2Item3Str = PageConstant.pageBitem3[3];
        }

        if ("000".equals(item4Code)) {
            page2Item4Str = PageConstant.pageBitem4[0];
        } else if ("001".equals(item4Code)) {
            page2Item4Str = PageConstant.pageBitem4[1];
        } else if ("010".equals(item4Code)) {
            page2Item4Str = PageConstant.pageBitem4[2];
        } else if ("011".equals(item4Code)) {
            page2Item4Str = PageConstant.pageBitem4[3];
        }

        if ("000".equals(item5Code)) {
            page2Item5Str = PageConstant.pageBitem5[0];
        } else if ("001".equals(item5Code)) {
            page2Item5Str = PageConstant.pageBitem5[1];
        } else if ("010".equals(item5Code)) {
            page2Item5Str = PageConstant.pageBitem5[2];
        } else if ("011".equals(item5Code)) {
            page2Item5Str = PageConstant.pageBitem5[3];
        }

        if ("1".equals(isSowCode)) {
            showPage2 = true;
        } else if ("0".equals(isSowCode)) {
            showPage2 = false;
        }

        page2List.clear();
        page2List.add(item5Code);
        page2List.add(item4Code);
        page2List.add(item3Code);
        page2List.add(item2Code);
        page2List.add(item1Code);
        page2List.add(isSowCode);

    }

    /**
     * For page 3, item1 code "101" maps to entry 4 and "100" matches nothing, and item5 accepts
     * only "010" and "011". The default "0110110000000001" gives items 1 to 3 "000", items 4 and 5
     * "011", and flag "1".
     */
    private void toInitDataViewOption3(String page3) {

        String item1Code = page3.substring(12, 15);
        String item2Code = page3.substring(9, 12);
        String item3Code = page3.substring(6, 9);
        String item4Code = page3.substring(3, 6);
        String item5Code = page3.substring(0, 3);
        String isSowCode = page3.substring(15, 16);

        if ("000".equals(item1Code)) {
            page3Item1Str = PageConstant.pageCitem1[0];
        } else if ("001".equals(item1Code)) {
            page3Item1Str = PageConstant.pageCitem1[1];
        } else if ("010".equals(item1Code)) {
            page3Item1Str = PageConstant.pageCitem1[2];
        } else if ("011".equals(item1Code)) {
            page3Item1Str = PageConstant.pageCitem1[3];
        } else if ("101".equals(item1Code)) {
            page3Item1Str = PageConstant.pageCitem1[4];
        }

        if ("000".equals(item2Code)) {
            page3Item2Str = PageConstant.pageCitem2[0];
        } else if ("001".equals(item2Code)) {
            page3Item2Str = PageConstant.pageCitem2[1];
        } else if ("010".equals(item2Code)) {
            page3Item2Str = PageConstant.pageCitem2[2];
        } else if ("011".equals(item2Code)) {
            page3Item2Str = PageConstant.pageCitem2[3];
        }

        if ("000".equals(item3Code)) {
            page3Item3Str = PageConstant.pageCitem3[0];
        } else if ("001".equals(item3Code)) {
            page3Item3Str = PageConstant.pageCitem3[1];
        } else if ("010".equals(item3Code)) {
            page3Item3Str = PageConstant.pageCitem3[2];
        } else if ("011".equals(item3Code)) {
            page3Item3Str = PageConstant.pageCitem3[3];
        }

        if ("000".equals(item4Code)) {
            page3Item4Str = PageConstant.pageCitem4[0];
        } else if ("001".equals(item4Code)) {
            page3Item4Str = PageConstant.pageCitem4[1];
        } else if ("010".equals(item4Code)) {
            page3Item4Str = PageConstant.pageCitem4[2];
        } else if ("011".equals(item4Code)) {
            page3Item4Str = PageConstant.pageCitem4[3];
        }

        if ("010".equals(item5Code)) {
            page3Item5Str = PageConstant.pageCitem5[0];
        } else if ("011".equals(item5Code)) {
            page3Item5Str = PageConstant.pageCitem5[1];
        }

        if ("1".equals(isSowCode)) {
            showPage3 = true;
        } else if ("0".equals(isSowCode)) {
            showPage3 = false;
        }

        page3List.clear();
        page3List.add(item5Code);
        page3List.add(item4Code);
        page3List.add(item3Code);
        page3List.add(item2Code);
        page3List.add(item1Code);
        page3List.add(isSowCode);

    }

    /**
     * Page 4 accepts only a few codes per item. Example: the default "0110110110111011" gives
     * item1 "101", so pageDitem1[2], then items 2 to 4 "011", so entry 1 of each table, item5
     * "011", so pageDitem5[0], and flag "1".
     */
    private void toInitDataViewOption4(String page4) {

        String item1Code = page4.substring(12, 15);
        String item2Code = page4.substring(9, 12);
        String item3Code = page4.substring(6, 9);
        String item4Code = page4.substring(3, 6);
        String item5Code = page4.substring(0, 3);
        String isSowCode = page4.substring(15, 16);

        if ("000".equals(item1Code)) {
            page4Item1Str = PageConstant.pageDitem1[0];
        } else if ("011".equals(item1Code)) {
            page4Item1Str = PageConstant.pageDitem1[1];
        } else if ("101".equals(item1Code)) {
            page4Item1Str = PageConstant.pageDitem1[2];
        }

        if ("000".equals(item2Code)) {
            page4Item2Str = PageConstant.pageDitem2[0];
        } else if ("011".equals(item2Code)) {
            page4Item2Str = PageConstant.pageDitem2[1];
        }

        if ("000".equals(item3Code)) {
            page4Item3Str = PageConstant.pageDitem3[0];
        } else if ("011".equals(item3Code)) {
            page4Item3Str = PageConstant.pageDitem3[1];
        }

        if ("010".equals(item4Code)) {
            page4Item4Str = PageConstant.pageDitem4[0];
        } else if ("011".equals(item4Code)) {
            page4Item4Str = PageConstant.pageDitem4[1];
        }

        if ("011".equals(item5Code)) {
            page4Item5Str = PageConstant.pageDitem5[0];
        }

        if ("1".equals(isSowCode)) {
            showPage4 = true;
        } else if ("0".equals(isSowCode)) {
            showPage4 = false;
        }

        page4List.clear();
        page4List.add(item5Code);
        page4List.add(item4Code);
        page4List.add(item3Code);
        page4List.add(item2Code);
        page4List.add(item1Code);
        page4List.add(isSowCode);

    }

    /**
     * For the default "0100010010010000", item1 "000" picks pageEitem1[0], items 2 and 3 "001"
     * pick entry 0, item4 "001" picks pageEitem4[1], item5 "010" picks pageEitem5[0], and flag "0"
     * hides the page.
     */
    private void toInitDataViewOption5(String page5) {

        String item1Code = page5.substring(12, 15);
        String item2Code = page5.substring(9, 12);
        String item3Code = page5.substring(6, 9);
        String item4Code = page5.substring(3, 6);
        String item5Code = page5.substring(0, 3);
        String isSowCode = page5.substring(15, 16);

        if ("000".equals(item1Code)) {
            page5Item1Str = PageConstant.pageEitem1[0];
        } else if ("001".equals(item1Code)) {
            page5Item1Str = PageConstant.pageEitem1[1];
        } else if ("010".equals(item1Code)) {
            page5Item1Str = PageConstant.pageEitem1[2];
        }

        if ("001".equals(item2Code)) {
            page5Item2Str = PageConstant.pageEitem2[0];
        } else if ("010".equals(item2Code)) {
            page5Item2Str = PageConstant.pageEitem2[1];
        } else if ("011".equals(item2Code)) {
            page5Item2Str = PageConstant.pageEitem2[2];
        }

        if ("001".equals(item3Code)) {
            page5Item3Str = PageConstant.pageEitem3[0];
        } else if ("010".equals(item3Code)) {
            page5Item3Str = PageConstant.pageEitem3[1];
        }

        if ("000".equals(item4Code)) {
            page5Item4Str = PageConstant.pageEitem4[0];
        } else if ("001".equals(item4Code)) {
            page5Item4Str = PageConstant.pageEitem4[1];
        }

        if ("010".equals(item5Code)) {
            page5Item5Str = PageConstant.pageEitem5[0];
        }

        if ("1".equals(isSowCode)) {
            showPage5 = true;
        } else if ("0".equals(isSowCode)) {
            showPage5 = false;
        }

        page5List.clear();
        page5List.add(item5Code);
        page5List.add(item4Code);
        page5List.add(item3Code);
        page5List.add(item2Code);
        page5List.add(item1Code);
        page5List.add(isSowCode);

    }

    /**
     * Uses the same code-to-entry mapping as page 5, read from the pageF tables, and page 6 has
     * the same default code as page 5.
     */
    private void toInitDataViewOption6(String page6) {
        String item1Code = page6.substring(12, 15);
        String item2Code = page6.substring(9, 12);
        String item3Code = page6.substring(6, 9);
        String item4Code = page6.substring(3, 6);
        String item5Code = page6.substring(0, 3);
        String isSowCode = page6.substring(15, 16);

        if ("000".equals(item1Code)) {
            page6Item1Str = PageConstant.pageFitem1[0];
        } else if ("001".equals(item1Code)) {
            page6Item1Str = PageConstant.pageFitem1[1];
        } else if ("010".equals(item1Code)) {
            page6Item1Str = PageConstant.pageFitem1[2];
        }

        if ("001".equals(item2Code)) {
            page6Item2Str = PageConstant.pageFitem2[0];
        } else if ("010".equals(item2Code)) {
            page6Item2Str = PageConstant.pageFitem2[1];
        } else if ("011".equals(item2Code)) {
            page6Item2Str = PageConstant.pageFitem2[2];
        }

        if ("001".equals(item3Code)) {
            page6Item3Str = PageConstant.pageFitem3[0];
        } else if ("010".equals(item3Code)) {
            page6Item3Str = PageConstant.pageFitem3[1];
        }

        if ("000".equals(item4Code)) {
            page6Item4Str = PageConstant.pageFitem4[0];
        } else if ("001".equals(item4Code)) {
            page6Item4Str = PageConstant.pageFitem4[1];
        }

        if ("010".equals(item5Code)) {
            page6Item5Str = PageConstant.pageFitem5[0];
        }

        if ("1".equals(isSowCode)) {
            showPage6 = true;
        } else if ("0".equals(isSowCode)) {
            showPage6 = false;
        }

        page6List.clear();
        page6List.add(item5Code);
        page6List.add(item4Code);
        page6List.add(item3Code);
        page6List.add(item2Code);
        page6List.add(item1Code);
        page6List.add(isSowCode);
    }

    /**
     * Unchecks radio buttons 1 to 5, re-checks the chosen one, shows that page's texts, and then
     * re-centres the labels, because their widths change with the new text. An id not listed only
     * unchecks the buttons and re-measures.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        this.setAllRbCheckFalse();
        switch (checkedId) {
            case R.id.set_bb10s_radio1:
                setSelectRadio1();
                setCurrentPage(0);
                break;
            case R.id.set_bb10s_radio2:
                setSelectRadio2();
                setCurrentPage(1);
                break;
            case R.id.set_bb10s_radio3:
                setSelectRadio3();
                setCurrentPage(2);
                break;
            case R.id.set_bb10s_radio4:
                setSelectRadio4();
                setCurrentPage(3);
                break;
            case R.id.set_bb10s_radio5:
                setSelectRadio5();
                setCurrentPage(4);
                break;
            case R.id.set_bb10s_radio6:
                setSelectRadio6();
                setCurrentPage(5);
                break;
        }

        this.measureView();

    }

    private void setAllRbCheckFalse() {
        radioButton1.setChecked(false);
        radioButton2.setChecked(false);
        radioButton3.setChecked(false);
        radioButton4.setChecked(false);
        radioButton5.setChecked(false);
    }

    /**
     * Puts the five item texts of page 0 to 5 into the labels. Any other number is still stored as
     * currentPage but leaves the labels unchanged. When a check box below changes state its
     * listener runs, writing the flag back to list index 5 and possibly switching back to page 1.
     */
    private void toShowView(int currentPage) {
        this.currentPage = currentPage;
        if (currentPage == 0) {
            textView1.setText(page1Item1Str);
            textView2.setText(page1Item2Str);
            textView3.setText(page1Item3Str);
            textView4.setText(page1Item4Str);
            textView5.setText(page1Item5Str);
        } else if (currentPage == 1) {
            textView1.setText(page2Item1Str);
            textView2.setText(page2Item2Str);
            textView3.setText(page2Item3Str);
            textView4.setText(page2Item4Str);
            textView5.setText(page2Item5Str);
        } else if (currentPage == 2) {
            textView1.setText(page3Item1Str);
            textView2.setText(page3Item2Str);
            textView3.setText(page3Item3Str);
            textView4.setText(page3Item4Str);
            textView5.setText(page3Item5Str);
        } else if (currentPage == 3) {
            textView1.setText(page4Item1Str);
            textView2.setText(page4Item2Str);
            textView3.setText(page4Item3Str);
            textView4.setText(page4Item4Str);
            textView5.setText(page4Item5Str);
        } else if (currentPage == 4) {
            textView1.setText(page5Item1Str);
            textView2.setText(page5Item2Str);
            textView3.setText(page5Item3Str);
            textView4.setText(page5Item4Str);
            textView5.setText(page5Item5Str);
        } else if (currentPage == 5) {
            textView1.setText(page6Item1Str);
            textView2.setText(page6Item2Str);
            textView3.setText(page6Item3Str);
            textView4.setText(page6Item4Str);
            textView5.setText(page6Item5Str);
        }

        // INVISIBLE rather than GONE keeps each hidden radio button's space, so the remaining
        // buttons do not shift.
        if (showPage1) {
            radioButton1.setVisibility(View.VISIBLE);
            checkBox1.setChecked(true);
        } else {
            radioButton1.setVisibility(View.INVISIBLE);
            checkBox1.setChecked(false);
        }

        if (showPage2) {
            radioButton2.setVisibility(View.VISIBLE);
            checkBox2.setChecked(true);
        } else {
            radioButton2.setVisibility(View.INVISIBLE);
            checkBox2.setChecked(false);
        }

        if (showPage3) {
            radioButton3.setVisibility(View.VISIBLE);
            checkBox3.setChecked(true);
        } else {
            radioButton3.setVisibility(View.INVISIBLE);
            checkBox3.setChecked(false);
        }

        if (showPage4) {
            radioButton4.setVisibility(View.VISIBLE);
            checkBox4.setChecked(true);
        } else {
            radioButton4.setVisibility(View.INVISIBLE);
            checkBox4.setChecked(false);
        }

        if (showPage5) {
            radioButton5.setVisibility(View.VISIBLE);
            checkBox5.setChecked(true);
        } else {
            radioButton5.setVisibility(View.INVISIBLE);
            checkBox5.setChecked(false);
        }

        if (showPage6) {
            radioButton6.setVisibility(View.VISIBLE);
            checkBox6.setChecked(true);
        } else {
            radioButton6.setVisibility(View.INVISIBLE);
            checkBox6.setChecked(false);
        }

    }

    private void setSelectRadio1() {
        radioButton1.setChecked(true);
    }

    private void setSelectRadio2() {
        radioButton2.setChecked(true);
    }

    private void setSelectRadio3() {
        radioButton3.setChecked(true);
    }

    private void setSelectRadio4() {
        radioButton4.setChecked(true);
    }

    private void setSelectRadio5() {
        radioButton5.setChecked(true);
    }

    private void setSelectRadio6() {
        radioButton6.setChecked(true);
    }

    /**
     * Only forwards to toShowView and does not re-measure. onCheckedChanged and onActivityResult
     * call measureView after it.
     */
    private void setCurrentPage(int page) {
        this.toShowView(page);
    }

    /**
     * Centers each text view inside a band given as fractions of the image size. The UNSPECIFIED
     * measure specs yield each text's natural size, independent of any current layout. Example:
     * for imageWidth = 930, h = 1454 and textView1 at 200×50 px, left ≈ 130.2 + (669.6 − 200) / 2 = 365 and
     * top ≈ 381.38 + (249.22 − 50) / 2 ≈ 480.
     */
    private void measureView() {

        // Works out the image size the same way initView does, so the labels can be placed without
        // waiting for a layout pass.
        int imageWidth = (ScreenUtil.getScreenRect(this).getWidth() - ScreenUtil.dip2px(this, 50));
        int layoutParamsHeight = (int) (1.5638 * imageWidth);
        // In UNSPECIFIED mode the size part of the spec is ignored, so 0 here gives each label its
        // natural size.
        int height = 0;
        int spec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED);
        textView1.measure(spec, spec);
        int measuredWidth1 = textView1.getMeasuredWidth();
        int measuredHeight1 = textView1.getMeasuredHeight();

        spec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED);
        textView2.measure(spec, spec);
        int measuredWidth2 = textView2.getMeasuredWidth();
        int measuredHeight2 = textView2.getMeasuredHeight();

        spec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED);
        textView3.measure(spec, spec);
        int measuredWidth3 = textView3.getMeasuredWidth();
        int measuredHeight3 = textView3.getMeasuredHeight();

        spec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED);
        textView4.measure(spec, spec);
        int measuredWidth4 = textView4.getMeasuredWidth();
        int measuredHeight4 = textView4.getMeasuredHeight();

        spec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED);
        textView5.measure(spec, spec);
        int measuredWidth5 = textView5.getMeasuredWidth();
        int measuredHeight5 = textView5.getMeasuredHeight();

        // textView1 is centred across the width band 0.14–0.86 and the height band 0.2623–0.4337.
        // For imageWidth 930, h 1454 and a 200×50 px label, the top is (int)(381.38 + 99.61) =
        // 480.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView1.getLayoutParams();
        layoutParams.topMargin = (int) ((double) layoutParamsHeight * 0.2623 + (0.1714 * (double) layoutParamsHeight - (double) measuredHeight1) / 2);
        layoutParams.leftMargin = (int) ((double) imageWidth * 0.14 + ((double) imageWidth * 0.72 - (double) measuredWidth1) / 2);
        textView1.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) textView2.getLayoutParams();
        // textView2 and textView3 share the height band 0.4338–0.5866, so they sit on one row.
        // With h 1454 and a 50 px label, top = (int)(630.75 + 86.09) = 716.
        layoutParams1.topMargin = (int) ((double) layoutParamsHeight * 0.4338 + (0.1528 * (double) layoutParamsHeight - (double) measuredHeight2) / 2);
        // The left band runs from 0.14·imageWidth to imageWidth/2. imageWidth/2 is integer division, so an odd width loses
        // half a pixel before centering.
        layoutParams1.leftMargin = (int) ((imageWidth / 2 - (0.14 * (double) imageWidth) - (double) measuredWidth2) / 2) + (int) (0.14 * (double) imageWidth);
        // The two parts of textView2's left margin are truncated separately. For imageWidth 930
        // and a 200 px label, (int)((465 − 130.2 − 200) / 2) = 67, plus (int)130.2 = 130, gives
        // 197.
        textView2.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) textView3.getLayoutParams();
        layoutParams2.topMargin = (int) ((double) layoutParamsHeight * 0.4338 + (0.1528 * (double) layoutParamsHeight - (double) measuredHeight3) / 2);
        // The right band runs from 0.5·imageWidth to 0.86·imageWidth, that is 0.5 plus a 0.36 width.
        layoutParams2.leftMargin = (int) ((double) imageWidth * 0.5 + ((double) imageWidth * 0.36 - (double) measuredWidth3) * 0.5);
        // For imageWidth 930 and a 200 px label, textView3's left margin is (int)(465 + 67.4) =
        // 532. A label wider than its band gets a margin that starts left of the band.
        textView3.setLayoutParams(layoutParams2);

        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) textView4.getLayoutParams();
        // textView4 and textView5 share the height band 0.5867–0.7499. With h 1454 and a 50 px
        // label, top = (int)(853.06 + 93.65) = 946.
        layoutParams3.topMargin = (int) ((double) layoutParamsHeight * 0.5867 + (0.1632 * (double) layoutParamsHeight - (double) measuredHeight4) / 2);
        // Same left-band formula as textView2, so two labels of equal width line up in one column.
        layoutParams3.leftMargin = (int) ((imageWidth / 2 - (0.14 * (double) imageWidth) - (double) measuredWidth4) / 2) + (int) (0.14 * (double) imageWidth);
        textView4.setLayoutParams(layoutParams3);

        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) textView5.getLayoutParams();
        layoutParams4.topMargin = (int) ((double) layoutParamsHeight * 0.5867 + (0.1632 * (double) layoutParamsHeight - (double) measuredHeight5) / 2);
        layoutParams4.leftMargin = (int) ((double) imageWidth * 0.5 + ((double) imageWidth * 0.36 - (double) measuredWidth5) * 0.5);
        textView5.setLayoutParams(layoutParams4);

    }

    /**
     * Brings the display back to page 1 after the page on screen is switched off. It does not call
     * measureView itself.
     */
    private void toFirstPage() {
        this.setAllRbCheckFalse();
        this.setSelectRadio1();
        this.setCurrentPage(0);
    }

    @Override
    public void onClick(View v) {
        // Labels 1 to 5 open the dialog for that item of currentPage, and the overlay and the
        // default button have their own handlers.
        switch (v.getId()) {
            case R.id.set_bike_option_text1:
                toSelectItemDialog(currentPage, 1);
                break;
            case R.id.set_bike_option_text2:
                toSelectItemDialog(currentPage, 2);
                break;
            case R.id.set_bike_option_text3:
                toSelectItemDialog(currentPage, 3);
                break;
            case R.id.set_bike_option_text4:
                toSelectItemDialog(currentPage, 4);
                break;
            case R.id.set_bike_option_text5:
                toSelectItemDialog(currentPage, 5);
                break;
            case R.id.first_custom_bike_guide_image:
                showGuideView();
                break;
            case R.id.first_custom_set_default:
                setDefaultPage();
                break;
        }
    }


    /**
     * Starts SetItemMoreDialog for a result, passing page 0–5 and item 1–5. onActivityResult reads
     * the same two extras back, plus a position.
     */
    private void toSelectItemDialog(int page, int item) {
        Intent intent = new Intent(this, SetItemMoreDialog.class);
        intent.putExtra("page", page);
        intent.putExtra("item", item);
        this.startActivityForResult(intent, SETITEMMOREDIALOGREQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled dialog or a missing intent leaves everything unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == SETITEMMOREDIALOGREQUESTCODE && data != null) {

                // position indexes both PageConstantCode, for the stored code, and PageConstant,
                // for the shown text, so each item's two tables must match entry for entry. Item M
                // writes list index 5 − M, following the item5-to-item1 order. Example: page 1,
                // item 1, position 3 sets page2List[4] to PageConstantCode.pageBitem1[3].
                int page = data.getExtras().getInt("page");
                int item = data.getExtras().getInt("item");
                int position = data.getExtras().getInt("position");

                if (page == 0) {
                    if (item == 1) {
                        page1List.set(4, PageConstantCode.pageAitem1[position]);
                        page1Item1Str = PageConstant.pageAitem1[position];
                    } else if (item == 2) {
                        page1List.set(3, PageConstantCode.pageAitem2[position]);
                        page1Item2Str = PageConstant.pageAitem2[position];
                    } else if (item == 3) {
                        page1List.set(2, PageConstantCode.pageAitem3[position]);
                        page1Item3Str = PageConstant.pageAitem3[position];
                    } else if (item == 4) {
                        page1List.set(1, PageConstantCode.pageAitem4[position]);
                        page1Item4Str = PageConstant.pageAitem4[position];
                    } else if (item == 5) {
                        page1List.set(0, PageConstantCode.pageAitem5[position]);
                        page1Item5Str = PageConstant.pageAitem5[position];
                    }
                } else if (page == 1) {
                    if (item == 1) {
                        page2List.set(4, PageConstantCode.pageBitem1[position]);
                        page2Item1Str = PageConstant.pageBitem1[position];
                    } else if (item == 2) {
                        page2List.set(3, PageConstantCode.pageBitem2[position]);
                        page2Item2Str = PageConstant.pageBitem2[position];
                    } else if (item == 3) {
                        page2List.set(2, PageConstantCode.pageBitem3[position]);
                        page2Item3Str = PageConstant.pageBitem3[position];
                    } else if (item == 4) {
                        page2List.set(1, PageConstantCode.pageBitem4[position]);
                        page2Item4Str = PageConstant.pageBitem4[position];
                    } else if (item == 5) {
                        page2List.set(0, PageConstantCode.pageBitem5[position]);
                        page2Item5Str = PageConstant.pageBitem5[position];
                    }
                } else if (page == 2) {
                    if (item == 1) {
                        page3List.set(4, PageConstantCode.pageCitem1[position]);
                        page3Item1Str = PageConstant.pageCitem1[position];
                    } else if (item == 2) {
                        page3List.set(3, PageConstantCode.pageCitem2[position]);
                        page3Item2Str = PageConstant.pageCitem2[position];
                    } else if (item == 3) {
                        page3List.set(2, PageConstantCode.pageCitem3[position]);
                        page3Item3Str = PageConstant.pageCitem3[position];
                    } else if (item == 4) {
                        page3List.set(1, PageConstantCode.pageCitem4[position]);
                        page3Item4Str = PageConstant.pageCitem4[position];
                    } else if (item == 5) {
                        page3List.set(0, PageConstantCode.pageCitem5[position]);
                        page3Item5Str = PageConstant.pageCitem5[position];
                    }
                } else if (page == 3) {
                    if (item == 1) {
                        page4List.set(4, PageConstantCode.pageDitem1[position]);
                        page4Item1Str = PageConstant.pageDitem1[position];
                    } else if (item == 2) {
                        page4List.set(3, PageConstantCode.pageDitem2[position]);
                        page4Item2Str = PageConstant.pageDitem2[position];
                    } else if (item == 3) {
                        page4List.set(2, PageConstantCode.pageDitem3[position]);
                        page4Item3Str = PageConstant.pageDitem3[position];
                    } else if (item == 4) {
                        page4List.set(1, PageConstantCode.pageDitem4[position]);
                        page4Item4Str = PageConstant.pageDitem4[position];
                    } else if (item == 5) {
                        page4List.set(0, PageConstantCode.pageDitem5[position]);
                        page4Item5Str = PageConstant.pageDitem5[position];
                    }
                } else if (page == 4) {
                    if (item == 1) {
                        page5List.set(4, PageConstantCode.pageEitem1[position]);
                        page5Item1Str = PageConstant.pageEitem1[position];
                    } else if (item == 2) {
                        page5List.set(3, PageConstantCode.pageEitem2[position]);
                        page5Item2Str = PageConstant.pageEitem2[position];
                    } else if (item == 3) {
                        page5List.set(2, PageConstantCode.pageEitem3[position]);
                        page5Item3Str = PageConstant.pageEitem3[position];
                    } else if (item == 4) {
                        page5List.set(1, PageConstantCode.pageEitem4[position]);
                        page5Item4Str = PageConstant.pageEitem4[position];
                    } else if (item == 5) {
                        page5List.set(0, PageConstantCode.pageEitem5[position]);
                        page5Item5Str = PageConstant.pageEitem5[position];
                    }
                } else if (page == 5) {
                    if (item == 1) {
                        page6List.set(4, PageConstantCode.pageFitem1[position]);
                        page6Item1Str = PageConstant.pageFitem1[position];
                    } else if (item == 2) {
                        page6List.set(3, PageConstantCode.pageFitem2[position]);
                        page6Item2Str = PageConstant.pageFitem2[position];
                    } else if (item == 3) {
                        page6List.set(2, PageConstantCode.pageFitem3[position]);
                        page6Item3Str = PageConstant.pageFitem3[position];
                    } else if (item == 4) {
                        page6List.set(1, PageConstantCode.pageFitem4[position]);
                        page6Item4Str = PageConstant.pageFitem4[position];
                    } else if (item == 5) {
                        page6List.set(0, PageConstantCode.pageFitem5[position]);
                        page6Item5Str = PageConstant.pageFitem5[position];
                    }
                }

                // Shows the edited page, then re-centres its labels, because the new text may be
                // wider or narrower. The edit stays in memory until saveSetBB10s runs.
                this.setCurrentPage(page);

                this.measureView();
            }
        }
    }


    /**
     * Rebuilds the settings string from the six lists: each list joins into its page code and the
     * pages are joined by commas, which is the format toInitDataView reads. With untouched
     * defaults this reproduces the default string exactly. The view argument is never read, so
     * toSetDefaultPageSend can pass null.
     */
    public void saveSetBB10s(View view) {

        String page1Str = "", page2Str = "", page3Str = "", page4Str = "", page5Str = "", page6Str = "";
        for (String str : page1List) {
            page1Str = page1Str + str;
        }
        for (String str : page2List) {
            page2Str = page2Str + str;
        }
        for (String str : page3List) {
            page3Str = page3Str + str;
        }
        for (String str : page4List) {
            page4Str = page4Str + str;
        }
        for (String str : page5List) {
            page5Str = page5Str + str;
        }
        for (String str : page6List) {
            page6Str = page6Str + str;
        }

        // Example: after a default load, page 1 joins to "0000000000000001" and the whole command
        // equals the default string.
        command = page1Str + "," + page2Str + "," + page3Str + "," + page4Str + "," + page5Str + "," + page6Str;
        LogUtil.e("Command", command);

        // The string is saved before sending, so it stays stored whatever the device replies.
        ShareUtils.saveBB10SSet(this, command);

        // Sends the page command for currentPage, and the reply comes back through receive.
        setPage();
    }

    private void showGuideView() {

        // A fresh activity starts at clickTime 0, so the overlay shows its first picture again
        // until the third tap.
        if (clickTime == 0) {
            guideView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bb10s_guide_image2));
            clickTime++;
        } else if (clickTime == 1) {
            guideView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bb10s_guide_image3));
            clickTime++;
        } else {
            guideView.setVisibility(View.GONE);
           // Recording the flag stops initView from showing the overlay on later visits.
           ShareUtils.setBB10sGuideKnow(this,true);
        }

    }

    private void setDefaultPage() {
        // Only the second action resets the pages; the first just closes the dialog.
        new QMUIDialog.MessageDialogBuilder(FirstCustomSetInBikeActivity.this).setTitle("提示").setMessage("确定要恢复页面默认设置吗？").addAction("取消", (dialog, index) -> {
            dialog.dismiss();
        }).addAction(0, "确定", 2, (dialog, index) -> {
            dialog.dismiss();
            toSetDefaultPageSend();
        }).show();
    }

    private void toSetDefaultPageSend() {
        String initData = "0000000000000001,0010010010010001,0110110000000001,0110110110111011,0100010010010000,0100010010010000";
        // Reloading the default also sets currentPage to 0 through toShowView, so the page index
        // saved and sent afterwards is 0, while the checked radio button stays as it was.
        this.toInitDataView(initData);
        this.measureView();

        // Saves the default string and sends the page command, just as a manual save would.
        saveSetBB10s(null);
    }

    @Override
    public void receive(byte[] data) {
        // Only the reply awaited by setPage is handled. Resetting type to -1 makes further packets
        // be ignored until the next setPage.
        if (type == ParamFitCommand.ParamFitCommandType.PARAM_TYPE_SETPAGE) {

            type = -1;
            // A reply whose hex form comes back null counts as a failure; any other reply shows
            // the success dialog.
            if (GibikeUtils.bytesToHexString(data) == null) {
                Toast.makeText(this, "设置失败", Toast.LENGTH_SHORT).show();
            } else {
                showSuccess();
            }
        }
    }

    private void showSuccess() {
        new QMUIDialog.MessageDialogBuilder(this).setTitle("提示").setMessage("码表自定义设置成功").addAction("我知道了", (dialog, index) -> {
            dialog.dismiss();
        }).show();
    }

    /**
     * Connection state changes leave this screen's state unchanged.
     */
    @Override
    public void gattConnected() {

    }

    @Override
    public void gattDisconnected() {

    }

    @Override
    public void uartNotSupport() {

    }

    @Override
    public void notificationCompleted() {

    }

    // retries the write up to 20 times until the characteristic accepts it
    private ISendPackage uartSender = bytes -> {
        for(int i=0;i<20;i++) {

            try {
                // writeCtrlRXCharacteristic comes from the service returned by
                // BluetoothBaseActivity. A false result skips the break, so the loop writes again.
                boolean wflag=getBlueService().writeCtrlRXCharacteristic(bytes);

                // The 20 ms pause follows every attempt, successful or not, and blocks the calling
                // thread. Twenty refused writes take at least 400 ms before the loop ends without
                // any error.
                Thread.sleep(20);
                if(!wflag)
                    continue;
            } catch (InterruptedException e) {
                // An interrupt during the pause is only printed, and the break below then ends the
                // loop.
                e.printStackTrace();
            }
            break;
        }

    };

    private void setPage() {
        // The command gets uartSender to write its bytes, plus this activity.
        ParamFitCommand cmd = new ParamFitCommand(uartSender,ParamFitCommand.ParamFitCommandType.PARAM_TYPE_SETPAGE,this);
        cmd.setCurrentPage(currentPage);
        // type is set before send(), so a reply that arrives during or right after sending is
        // still matched in receive.
        type = ParamFitCommand.ParamFitCommandType.PARAM_TYPE_SETPAGE;
        cmd.send();
    }

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a finished
     * activity in memory. handleMessage can get null once the activity has been collected.
     */
    private static final class BikeHandler extends Handler {

        private final WeakReference<FirstCustomSetInBikeActivity> mActivity;

        public BikeHandler(FirstCustomSetInBikeActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FirstCustomSetInBikeActivity activity = mActivity.get();
        }
    }
}
