/*
 * Holds a fixed table of named int constants in which each field is a public static final int set
 * from a hexadecimal literal, so nothing is computed or looked up when the class loads. Every
 * value shares the upper sixteen bits 0x7f03, and the low bits rise strictly from one field to the
 * next, so no two fields hold the same number. The fields appear sorted by name in character-code
 * order, with upper-case letters before lower-case ones. Callers read the values by name. There is
 * no mutable state and no required call order.
 */
package com.allenex.syrefen.schedule;

/**
 * The annotation asks the compiler to silence its warnings for the whole class. It has source
 * retention, so it leaves nothing behind at run time and changes none of the values below.
 */
@SuppressWarnings("all")
public final class AttrIds {
  /**
   * The first field has low bits 0x0000, which makes it the smallest value in the table:
   * 0x7f030000 is 2130903040 in decimal. The top byte 0x7f keeps the sign bit clear, so every
   * value here is a positive int. That means a plain signed comparison orders the fields the same
   * way as their hexadecimal spelling.
   */
  public static final int accent = 0x7f030000;
  /**
   * From the first field onward the low bits go up by exactly one per field for a while, so
   * position and value agree at first. The field at position 1 counting from zero holds 0x0001,
   * and so on. That match holds only until the first jump further down and must not be relied on
   * across the whole table.
   */
  public static final int actionBarDivider = 0x7f030001;
  public static final int actionBarItemBackground = 0x7f030002;
  public static final int actionBarPopupTheme = 0x7f030003;
  public static final int actionBarSize = 0x7f030004;
  public static final int actionBarSplitStyle = 0x7f030005;
  public static final int actionBarStyle = 0x7f030006;
  public static final int actionBarTabBarStyle = 0x7f030007;
  public static final int actionBarTabStyle = 0x7f030008;
  public static final int actionBarTabTextStyle = 0x7f030009;
  public static final int actionBarTheme = 0x7f03000a;
  public static final int actionBarWidgetTheme = 0x7f03000b;
  public static final int actionButtonStyle = 0x7f03000c;
  public static final int actionDropDownStyle = 0x7f03000d;
  public static final int actionLayout = 0x7f03000e;
  public static final int actionMenuTextAppearance = 0x7f03000f;
  public static final int actionMenuTextColor = 0x7f030010;
  public static final int actionModeBackground = 0x7f030011;
  public static final int actionModeCloseButtonStyle = 0x7f030012;
  public static final int actionModeCloseDrawable = 0x7f030013;
  public static final int actionModeCopyDrawable = 0x7f030014;
  public static final int actionModeCutDrawable = 0x7f030015;
  public static final int actionModeFindDrawable = 0x7f030016;
  public static final int actionModePasteDrawable = 0x7f030017;
  public static final int actionModePopupWindowStyle = 0x7f030018;
  public static final int actionModeSelectAllDrawable = 0x7f030019;
  public static final int actionModeShareDrawable = 0x7f03001a;
  public static final int actionModeSplitBackground = 0x7f03001b;
  public static final int actionModeStyle = 0x7f03001c;
  public static final int actionModeWebSearchDrawable = 0x7f03001d;
  public static final int actionOverflowButtonStyle = 0x7f03001e;
  public static final int actionOverflowMenuStyle = 0x7f03001f;
  public static final int actionProviderClass = 0x7f030020;
  public static final int actionTextColorAlpha = 0x7f030021;
  public static final int actionViewClass = 0x7f030022;
  /**
   * Positions 0 through 35 form one unbroken run. This field is position 35 and holds low bits
   * 0x23, which is 35 in decimal, so here the low bits still equal the position.
   */
  public static final int activityChooserViewStyle = 0x7f030023;
  /**
   * The sequence jumps here from 0x23 to 0x27, so no field in this class holds low bits 0x24, 0x25
   * or 0x26. This field sits at position 36 but holds 0x27, which is 39. From here on, value minus
   * position is 3, so arithmetic that assumes value equals position breaks at this line.
   */
  public static final int alertDialogButtonGroupStyle = 0x7f030027;
  public static final int alertDialogCenterButtons = 0x7f030028;
  public static final int alertDialogStyle = 0x7f030029;
  public static final int alertDialogTheme = 0x7f03002a;
  public static final int allowStacking = 0x7f03002b;
  public static final int alpha = 0x7f03002c;
  public static final int alphabeticModifiers = 0x7f03002d;
  public static final int ambientEnabled = 0x7f03002e;
  public static final int animationMode = 0x7f03002f;
  public static final int appBarLayoutStyle = 0x7f030030;
  public static final int arrowHeadLength = 0x7f030031;
  public static final int arrowShaftLength = 0x7f030032;
  public static final int assetName = 0x7f030033;
  public static final int attendeeDetailsDescriptionTheme = 0x7f030034;
  public static final int attendeeDetailsHeaderTheme = 0x7f030035;
  public static final int attendeeDetailsSessionTheme = 0x7f030036;
  public static final int autoCompleteTextViewStyle = 0x7f030037;
  public static final int autoSizeMaxTextSize = 0x7f030038;
  public static final int autoSizeMinTextSize = 0x7f030039;
  public static final int autoSizePresetSizes = 0x7f03003a;
  public static final int autoSizeStepGranularity = 0x7f03003b;
  public static final int autoSizeTextType = 0x7f03003c;
  /**
   * In this stretch the names run in character-code order. For example, background sorts before
   * backgroundColor because a shorter prefix comes first, and the values follow that order, 0x3d
   * then 0x3e.
   */
  public static final int background = 0x7f03003d;
  public static final int backgroundColor = 0x7f03003e;
  /**
   * Another jump: the value above ends in 0x3e and this one in 0x40, so 0x3f is held by no field
   * here. Position 60 holds 0x40, which is 64, and the offset between value and position grows
   * from 3 to 4.
   */
  public static final int backgroundInsetBottom = 0x7f030040;
  public static final int backgroundInsetEnd = 0x7f030041;
  public static final int backgroundInsetStart = 0x7f030042;
  public static final int backgroundInsetTop = 0x7f030043;
  public static final int backgroundOverlayColorAlpha = 0x7f030044;
  public static final int backgroundSplit = 0x7f030045;
  public static final int backgroundStacked = 0x7f030046;
  public static final int backgroundTint = 0x7f030047;
  public static final int backgroundTintMode = 0x7f030048;
  public static final int backgroundViewStyle = 0x7f030049;
  public static final int badgeGravity = 0x7f03004a;
  public static final int badgeStyle = 0x7f03004b;
  public static final int badgeTextColor = 0x7f03004c;
  public static final int barLength = 0x7f03004d;
  public static final int barrierAllowsGoneWidgets = 0x7f03004e;
  public static final int barrierDirection = 0x7f03004f;
  /**
   * Names with underscores, such as this one, are ordinary Java identifiers and are referenced
   * exactly as spelled. In character-code order the underscore sorts after upper-case letters and
   * before lower-case ones. That explains why behavior_autoHide follows barrierDirection here.
   */
  public static final int behavior_autoHide = 0x7f030050;
  public static final int behavior_autoShrink = 0x7f030051;
  public static final int behavior_expandedOffset = 0x7f030052;
  public static final int behavior_fitToContents = 0x7f030053;
  public static final int behavior_halfExpandedRatio = 0x7f030054;
  public static final int behavior_hideable = 0x7f030055;
  public static final int behavior_overlapTop = 0x7f030056;
  public static final int behavior_peekHeight = 0x7f030057;
  public static final int behavior_saveFlags = 0x7f030058;
  public static final int behavior_skipCollapsed = 0x7f030059;
  public static final int borderWidth = 0x7f03005a;
  public static final int borderlessButtonStyle = 0x7f03005b;
  public static final int bottomAppBarStyle = 0x7f03005c;
  public static final int bottomNavigationStyle = 0x7f03005d;
  public static final int bottomSheetDialogTheme = 0x7f03005e;
  public static final int bottomSheetStyle = 0x7f03005f;
  public static final int boxBackgroundColor = 0x7f030060;
  public static final int boxBackgroundMode = 0x7f030061;
  public static final int boxCollapsedPaddingTop = 0x7f030062;
  public static final int boxCornerRadiusBottomEnd = 0x7f030063;
  public static final int boxCornerRadiusBottomStart = 0x7f030064;
  public static final int boxCornerRadiusTopEnd = 0x7f030065;
  public static final int boxCornerRadiusTopStart = 0x7f030066;
  public static final int boxStrokeColor = 0x7f030067;
  /**
   * This field ends a run that began at backgroundInsetBottom. Its low bits 0x68 are 104, at
   * position 100, which keeps the offset of 4 set by the previous jump.
   */
  public static final int boxStrokeWidth = 0x7f030068;
  /**
   * The value leaps from 0x68 to 0x70, skipping seven numbers, 0x69 through 0x6f. Position 101 now
   * holds 0x70, which is 112, so the offset rises to 11. Any table or array sized by field count
   * rather than by the highest value would be too short to index directly by these numbers.
   */
  public static final int buttonBarButtonStyle = 0x7f030070;
  public static final int buttonBarNegativeButtonStyle = 0x7f030071;
  public static final int buttonBarNeutralButtonStyle = 0x7f030072;
  public static final int buttonBarPositiveButtonStyle = 0x7f030073;
  public static final int buttonBarStyle = 0x7f030074;
  public static final int buttonCompat = 0x7f030075;
  public static final int buttonGravity = 0x7f030076;
  public static final int buttonIconDimen = 0x7f030077;
  public static final int buttonPanelSideLayout = 0x7f030078;
  public static final int buttonSize = 0x7f030079;
  public static final int buttonStyle = 0x7f03007a;
  public static final int buttonStyleSmall = 0x7f03007b;
  public static final int buttonTint = 0x7f03007c;
  public static final int buttonTintMode = 0x7f03007d;
  public static final int cameraBearing = 0x7f03007e;
  public static final int cameraMaxZoomPreference = 0x7f03007f;
  public static final int cameraMinZoomPreference = 0x7f030080;
  public static final int cameraTargetLat = 0x7f030081;
  public static final int cameraTargetLng = 0x7f030082;
  public static final int cameraTilt = 0x7f030083;
  public static final int cameraZoom = 0x7f030084;
  public static final int cardBackgroundColor = 0x7f030085;
  public static final int cardCornerRadius = 0x7f030086;
  public static final int cardElevation = 0x7f030087;
  public static final int cardForegroundColor = 0x7f030088;
  public static final int cardMaxElevation = 0x7f030089;
  public static final int cardPreventCornerOverlap = 0x7f03008a;
  public static final int cardUseCompatPadding = 0x7f03008b;
  public static final int cardViewStyle = 0x7f03008c;
  /**
   * This is the last field before a long jump. Its low bits are 0x8d, which is 141, at position
   * 130.
   */
  public static final int chainUseRtl = 0x7f03008d;
  /**
   * The low bits jump from 0x8d to 0x9b, so the thirteen values 0x8e through 0x9a appear on no
   * field here. Position 131 holds 0x9b, which is 155, and the offset becomes 24. In decimal, this
   * constant is 2130903040 + 155 = 2130903195.
   */
  public static final int checkboxStyle = 0x7f03009b;
  public static final int checkedButton = 0x7f03009c;
  public static final int checkedChip = 0x7f03009d;
  public static final int checkedIcon = 0x7f03009e;
  public static final int checkedIconEnabled = 0x7f03009f;
  public static final int checkedIconTint = 0x7f0300a0;
  public static final int checkedIconVisible = 0x7f0300a1;
  public static final int checkedTextViewStyle = 0x7f0300a2;
  public static final int chipBackgroundColor = 0x7f0300a3;
  public static final int chipCornerRadius = 0x7f0300a4;
  public static final int chipEndPadding = 0x7f0300a5;
  public static final int chipGroupStyle = 0x7f0300a6;
  public static final int chipIcon = 0x7f0300a7;
  public static final int chipIconEnabled = 0x7f0300a8;
  public static final int chipIconSize = 0x7f0300a9;
  public static final int chipIconTint = 0x7f0300aa;
  public static final int chipIconVisible = 0x7f0300ab;
  public static final int chipMinHeight = 0x7f0300ac;
  public static final int chipMinTouchTargetSize = 0x7f0300ad;
  public static final int chipSpacing = 0x7f0300ae;
  public static final int chipSpacingHorizontal = 0x7f0300af;
  public static final int chipSpacingVertical = 0x7f0300b0;
  public static final int chipStandaloneStyle = 0x7f0300b1;
  public static final int chipStartPadding = 0x7f0300b2;
  public static final int chipStrokeColor = 0x7f0300b3;
  public static final int chipStrokeWidth = 0x7f0300b4;
  public static final int chipStyle = 0x7f0300b5;
  public static final int chipSurfaceColor = 0x7f0300b6;
  public static final int circleCrop = 0x7f0300b7;
  public static final int closeIcon = 0x7f0300b8;
  public static final int closeIconEnabled = 0x7f0300b9;
  public static final int closeIconEndPadding = 0x7f0300ba;
  public static final int closeIconSize = 0x7f0300bb;
  public static final int closeIconStartPadding = 0x7f0300bc;
  public static final int closeIconTint = 0x7f0300bd;
  public static final int closeIconVisible = 0x7f0300be;
  public static final int closeItemLayout = 0x7f0300bf;
  public static final int collapseContentDescription = 0x7f0300c0;
  public static final int collapseIcon = 0x7f0300c1;
  public static final int collapsedTitleGravity = 0x7f0300c2;
  public static final int collapsedTitleTextAppearance = 0x7f0300c3;
  /**
   * The bare name color sorts after collapsedTitleTextAppearance because, after the shared letters
   * "col", the letter l comes before o. The prefix color then starts the run of color-named
   * fields, keeping the sorted order.
   */
  public static final int color = 0x7f0300c4;
  public static final int colorAccent = 0x7f0300c5;
  public static final int colorBackgroundFloating = 0x7f0300c6;
  public static final int colorButtonNormal = 0x7f0300c7;
  public static final int colorControlActivated = 0x7f0300c8;
  public static final int colorControlHighlight = 0x7f0300c9;
  public static final int colorControlNormal = 0x7f0300ca;
  public static final int colorError = 0x7f0300cb;
  public static final int colorOnBackground = 0x7f0300cc;
  public static final int colorOnError = 0x7f0300cd;
  public static final int colorOnPrimary = 0x7f0300ce;
  public static final int colorOnPrimarySurface = 0x7f0300cf;
  public static final int colorOnSecondary = 0x7f0300d0;
  public static final int colorOnSurface = 0x7f0300d1;
  public static final int colorPrimary = 0x7f0300d2;
  public static final int colorPrimaryDark = 0x7f0300d3;
  public static final int colorPrimarySurface = 0x7f0300d4;
  public static final int colorPrimaryVariant = 0x7f0300d5;
  public static final int colorScheme = 0x7f0300d6;
  public static final int colorSecondary = 0x7f0300d7;
  public static final int colorSecondaryVariant = 0x7f0300d8;
  public static final int colorSurface = 0x7f0300d9;
  /**
   * This field closes the run of names that start with "color". Its low bits 0xda are 218, at
   * position 194.
   */
  public static final int colorSwitchThumbNormal = 0x7f0300da;
  /**
   * The sequence jumps from 0xda to 0xe1, leaving six values, 0xdb through 0xe0, unused here.
   * Position 195 holds 0xe1, which is 225, and the offset becomes 30. This run then continues
   * without a break through eventDetailsTheme at 0x152.
   */
  public static final int commitIcon = 0x7f0300e1;
  public static final int constraintSet = 0x7f0300e2;
  /**
   * The field constraint_referenced_ids sorts after constraintSet because upper-case S (83) comes
   * before the underscore (95). It then sorts before containedButtonStyle because "cons" comes
   * before "cont". The values 0xe2, 0xe3 and 0xe4 follow the same order.
   */
  public static final int constraint_referenced_ids = 0x7f0300e3;
  public static final int containedButtonStyle = 0x7f0300e4;
  public static final int content = 0x7f0300e5;
  public static final int contentDescription = 0x7f0300e6;
  public static final int contentInsetEnd = 0x7f0300e7;
  public static final int contentInsetEndWithActions = 0x7f0300e8;
  public static final int contentInsetLeft = 0x7f0300e9;
  public static final int contentInsetRight = 0x7f0300ea;
  public static final int contentInsetStart = 0x7f0300eb;
  public static final int contentInsetStartWithNavigation = 0x7f0300ec;
  public static final int contentItemStyle = 0x7f0300ed;
  public static final int contentItemTheme = 0x7f0300ee;
  public static final int contentPadding = 0x7f0300ef;
  public static final int contentPaddingBottom = 0x7f0300f0;
  public static final int contentPaddingLeft = 0x7f0300f1;
  public static final int contentPaddingRight = 0x7f0300f2;
  public static final int contentPaddingTop = 0x7f0300f3;
  public static final int contentScrim = 0x7f0300f4;
  public static final int contentStyle = 0x7f0300f5;
  public static final int contentTheme = 0x7f0300f6;
  public static final int controlBackground = 0x7f0300f7;
  public static final int coordinatorLayoutStyle = 0x7f0300f8;
  public static final int cornerFamily = 0x7f0300f9;
  public static final int cornerFamilyBottomLeft = 0x7f0300fa;
  public static final int cornerFamilyBottomRight = 0x7f0300fb;
  public static final int cornerFamilyTopLeft = 0x7f0300fc;
  public static final int cornerFamilyTopRight = 0x7f0300fd;
  public static final int cornerRadius = 0x7f0300fe;
  public static final int cornerSize = 0x7f0300ff;
  public static final int cornerSizeBottomLeft = 0x7f030100;
  public static final int cornerSizeBottomRight = 0x7f030101;
  public static final int cornerSizeTopLeft = 0x7f030102;
  public static final int cornerSizeTopRight = 0x7f030103;
  public static final int counterEnabled = 0x7f030104;
  public static final int counterMaxLength = 0x7f030105;
  public static final int counterOverflowTextAppearance = 0x7f030106;
  public static final int counterOverflowTextColor = 0x7f030107;
  public static final int counterTextAppearance = 0x7f030108;
  public static final int counterTextColor = 0x7f030109;
  public static final int customNavigationLayout = 0x7f03010a;
  public static final int dayInvalidStyle = 0x7f03010b;
  public static final int daySelectedStyle = 0x7f03010c;
  public static final int dayStyle = 0x7f03010d;
  public static final int dayTodayStyle = 0x7f03010e;
  public static final int defaultNavigationEnabled = 0x7f03010f;
  public static final int defaultQueryHint = 0x7f030110;
  public static final int dialogCornerRadius = 0x7f030111;
  public static final int dialogPreferredPadding = 0x7f030112;
  public static final int dialogTheme = 0x7f030113;
  public static final int dispatchWindowInsets = 0x7f030114;
  public static final int displayOptions = 0x7f030115;
  public static final int divider = 0x7f030116;
  public static final int dividerHorizontal = 0x7f030117;
  public static final int dividerPadding = 0x7f030118;
  public static final int dividerVertical = 0x7f030119;
  public static final int dot = 0x7f03011a;
  public static final int drawableBottomCompat = 0x7f03011b;
  public static final int drawableEndCompat = 0x7f03011c;
  public static final int drawableGravity = 0x7f03011d;
  public static final int drawableHeight = 0x7f03011e;
  public static final int drawableLeftCompat = 0x7f03011f;
  public static final int drawablePadding = 0x7f030120;
  public static final int drawableRightCompat = 0x7f030121;
  public static final int drawableSize = 0x7f030122;
  public static final int drawableStartCompat = 0x7f030123;
  public static final int drawableTint = 0x7f030124;
  public static final int drawableTintMode = 0x7f030125;
  public static final int drawableTopCompat = 0x7f030126;
  public static final int drawableWidth = 0x7f030127;
  /**
   * The names dropDownListViewStyle and dropdownListPreferredItemHeight differ only in the case of
   * one letter. Upper-case D sorts first, so the first gets 0x129 and the second 0x12a. Both are
   * distinct constants, and mixing them up compiles without error.
   */
  public static final int drawerArrowStyle = 0x7f030128;
  public static final int dropDownListViewStyle = 0x7f030129;
  public static final int dropdownListPreferredItemHeight = 0x7f03012a;
  public static final int dynamicBackground = 0x7f03012b;
  public static final int dynamicBackgroundTint = 0x7f03012c;
  public static final int dynamicBackgroundTintTransformer = 0x7f03012d;
  public static final int dynamicBackgroundTransformer = 0x7f03012e;
  public static final int dynamicCompoundDrawableTint = 0x7f03012f;
  public static final int dynamicCompoundDrawableTintTransformer = 0x7f030130;
  public static final int dynamicImageTint = 0x7f030131;
  public static final int dynamicImageTintTransformer = 0x7f030132;
  public static final int dynamicProgressBarTint = 0x7f030133;
  public static final int dynamicSwitchTint = 0x7f030134;
  public static final int dynamicTabIndicatorColor = 0x7f030135;
  public static final int dynamicTextColor = 0x7f030136;
  public static final int dynamicTextColorHint = 0x7f030137;
  public static final int dynamicTextColorTransformer = 0x7f030138;
  public static final int dynamicTint = 0x7f030139;
  public static final int editTextBackground = 0x7f03013a;
  public static final int editTextColor = 0x7f03013b;
  public static final int editTextStyle = 0x7f03013c;
  public static final int elevation = 0x7f03013d;
  public static final int elevationOverlayColor = 0x7f03013e;
  public static final int elevationOverlayEnabled = 0x7f03013f;
  public static final int emptyVisibility = 0x7f030140;
  public static final int endIconCheckable = 0x7f030141;
  public static final int endIconContentDescription = 0x7f030142;
  public static final int endIconDrawable = 0x7f030143;
  public static final int endIconMode = 0x7f030144;
  public static final int endIconTint = 0x7f030145;
  public static final int endIconTintMode = 0x7f030146;
  public static final int enforceMaterialTheme = 0x7f030147;
  public static final int enforceTextAppearance = 0x7f030148;
  public static final int ensureMinTouchTargetSize = 0x7f030149;
  public static final int errorEnabled = 0x7f03014a;
  public static final int errorIcon = 0x7f03014b;
  public static final int errorIconDrawable = 0x7f03014c;
  public static final int errorIconTint = 0x7f03014d;
  public static final int errorIconTintMode = 0x7f03014e;
  public static final int errorTextAppearance = 0x7f03014f;
  public static final int errorTextColor = 0x7f030150;
  public static final int errorTitle = 0x7f030151;
  /**
   * This field holds 0x152, which is 338, at position 308. The field after it does not take 0x153.
   */
  public static final int eventDetailsTheme = 0x7f030152;
  /**
   * One value, 0x153, is skipped here. Position 309 holds 0x154, which is 340, and the offset
   * becomes 31.
   */
  public static final int expandActivityOverflowButtonDrawable = 0x7f030154;
  public static final int expanded = 0x7f030155;
  public static final int expandedTitleGravity = 0x7f030156;
  public static final int expandedTitleMargin = 0x7f030157;
  public static final int expandedTitleMarginBottom = 0x7f030158;
  public static final int expandedTitleMarginEnd = 0x7f030159;
  public static final int expandedTitleMarginStart = 0x7f03015a;
  public static final int expandedTitleMarginTop = 0x7f03015b;
  public static final int expandedTitleTextAppearance = 0x7f03015c;
  public static final int extendMotionSpec = 0x7f03015d;
  public static final int extendedFloatingActionButtonStyle = 0x7f03015e;
  public static final int fabAlignmentMode = 0x7f03015f;
  public static final int fabAnimationMode = 0x7f030160;
  public static final int fabCradleMargin = 0x7f030161;
  public static final int fabCradleRoundedCornerRadius = 0x7f030162;
  public static final int fabCradleVerticalOffset = 0x7f030163;
  public static final int fabCustomSize = 0x7f030164;
  /**
   * This is the last field of the run that started after the previous jump: 0x165, which is 357,
   * at position 326.
   */
  public static final int fabSize = 0x7f030165;
  /**
   * The values 0x166, 0x167 and 0x168 are skipped. Position 327 holds 0x169, which is 361, and the
   * offset becomes 34. The run from here continues unbroken for 221 fields, through overlapAnchor
   * at 0x245, the longest stretch in the table.
   */
  public static final int fastScrollEnabled = 0x7f030169;
  public static final int fastScrollHorizontalThumbDrawable = 0x7f03016a;
  public static final int fastScrollHorizontalTrackDrawable = 0x7f03016b;
  public static final int fastScrollVerticalThumbDrawable = 0x7f03016c;
  public static final int fastScrollVerticalTrackDrawable = 0x7f03016d;
  public static final int fastScrollerIndicatorStyle = 0x7f03016e;
  public static final int favoriteButtonStyle = 0x7f03016f;
  public static final int favoriteButtonStyleSmall = 0x7f030170;
  public static final int firstBaselineToTopHeight = 0x7f030171;
  public static final int floatingActionButtonStyle = 0x7f030172;
  public static final int font = 0x7f030173;
  public static final int fontFamily = 0x7f030174;
  public static final int fontProviderAuthority = 0x7f030175;
  public static final int fontProviderCerts = 0x7f030176;
  public static final int fontProviderFetchStrategy = 0x7f030177;
  public static final int fontProviderFetchTimeout = 0x7f030178;
  public static final int fontProviderPackage = 0x7f030179;
  public static final int fontProviderQuery = 0x7f03017a;
  public static final int fontStyle = 0x7f03017b;
  public static final int fontVariationSettings = 0x7f03017c;
  public static final int fontWeight = 0x7f03017d;
  public static final int foregroundInsidePadding = 0x7f03017e;
  public static final int gapBetweenBars = 0x7f03017f;
  public static final int goIcon = 0x7f030180;
  public static final int hasProgress = 0x7f030181;
  public static final int headerLayout = 0x7f030182;
  public static final int headerStyle = 0x7f030183;
  public static final int height = 0x7f030184;
  public static final int helperText = 0x7f030185;
  public static final int helperTextEnabled = 0x7f030186;
  public static final int helperTextTextAppearance = 0x7f030187;
  public static final int helperTextTextColor = 0x7f030188;
  public static final int hideMotionSpec = 0x7f030189;
  public static final int hideOnContentScroll = 0x7f03018a;
  public static final int hideOnScroll = 0x7f03018b;
  public static final int hintAnimationEnabled = 0x7f03018c;
  public static final int hintEnabled = 0x7f03018d;
  public static final int hintTextAppearance = 0x7f03018e;
  public static final int hintTextColor = 0x7f03018f;
  public static final int homeAsUpIndicator = 0x7f030190;
  public static final int homeLayout = 0x7f030191;
  public static final int hoveredFocusedTranslationZ = 0x7f030192;
  public static final int icon = 0x7f030193;
  public static final int iconEndPadding = 0x7f030194;
  public static final int iconGravity = 0x7f030195;
  public static final int iconPadding = 0x7f030196;
  public static final int iconSize = 0x7f030197;
  public static final int iconStartPadding = 0x7f030198;
  public static final int iconStyleChevron = 0x7f030199;
  public static final int iconStyleRound = 0x7f03019a;
  public static final int iconTint = 0x7f03019b;
  public static final int iconTintMode = 0x7f03019c;
  public static final int iconifiedByDefault = 0x7f03019d;
  public static final int imageAspectRatio = 0x7f03019e;
  public static final int imageAspectRatioAdjust = 0x7f03019f;
  public static final int imageButtonStyle = 0x7f0301a0;
  public static final int indeterminateProgressStyle = 0x7f0301a1;
  public static final int indeterminateTint = 0x7f0301a2;
  public static final int indeterminateTintMode = 0x7f0301a3;
  public static final int infoViewStyle = 0x7f0301a4;
  public static final int infoViewTheme = 0x7f0301a5;
  public static final int initialActivityCount = 0x7f0301a6;
  public static final int insetForeground = 0x7f0301a7;
  public static final int isLightTheme = 0x7f0301a8;
  public static final int isMaterialTheme = 0x7f0301a9;
  public static final int itemBackground = 0x7f0301aa;
  public static final int itemFillColor = 0x7f0301ab;
  public static final int itemHorizontalPadding = 0x7f0301ac;
  public static final int itemHorizontalTranslationEnabled = 0x7f0301ad;
  public static final int itemIconPadding = 0x7f0301ae;
  public static final int itemIconSize = 0x7f0301af;
  public static final int itemIconTint = 0x7f0301b0;
  public static final int itemMaxLines = 0x7f0301b1;
  public static final int itemPadding = 0x7f0301b2;
  public static final int itemRippleColor = 0x7f0301b3;
  public static final int itemShapeAppearance = 0x7f0301b4;
  public static final int itemShapeAppearanceOverlay = 0x7f0301b5;
  public static final int itemShapeFillColor = 0x7f0301b6;
  public static final int itemShapeInsetBottom = 0x7f0301b7;
  public static final int itemShapeInsetEnd = 0x7f0301b8;
  public static final int itemShapeInsetStart = 0x7f0301b9;
  public static final int itemShapeInsetTop = 0x7f0301ba;
  public static final int itemSpacing = 0x7f0301bb;
  public static final int itemStrokeColor = 0x7f0301bc;
  public static final int itemStrokeWidth = 0x7f0301bd;
  public static final int itemTextAppearance = 0x7f0301be;
  public static final int itemTextAppearanceActive = 0x7f0301bf;
  public static final int itemTextAppearanceInactive = 0x7f0301c0;
  public static final int itemTextColor = 0x7f0301c1;
  public static final int keylines = 0x7f0301c2;
  public static final int labelVisibilityMode = 0x7f0301c3;
  public static final int lastBaselineToBottomHeight = 0x7f0301c4;
  public static final int latLngBoundsNorthEastLatitude = 0x7f0301c5;
  public static final int latLngBoundsNorthEastLongitude = 0x7f0301c6;
  public static final int latLngBoundsSouthWestLatitude = 0x7f0301c7;
  public static final int latLngBoundsSouthWestLongitude = 0x7f0301c8;
  /**
   * The names layout, layoutManager and layout_anchor appear in this order because a shorter
   * prefix sorts first, and upper-case M (77) sorts before the underscore (95). Their values
   * 0x1c9, 0x1ca and 0x1cb rise in the same order.
   */
  public static final int layout = 0x7f0301c9;
  public static final int layoutManager = 0x7f0301ca;
  public static final int layout_anchor = 0x7f0301cb;
  public static final int layout_anchorGravity = 0x7f0301cc;
  public static final int layout_behavior = 0x7f0301cd;
  public static final int layout_collapseMode = 0x7f0301ce;
  public static final int layout_collapseParallaxMultiplier = 0x7f0301cf;
  public static final int layout_constrainedHeight = 0x7f0301d0;
  public static final int layout_constrainedWidth = 0x7f0301d1;
  /**
   * The layout_constraint names that follow all sort after layout_constrainedHeight and
   * layout_constrainedWidth, because at the tenth letter e comes before t. Within the group, the
   * word after the underscore decides the order, so Baseline precedes Bottom, Bottom precedes
   * Circle, and so on.
   */
  public static final int layout_constraintBaseline_creator = 0x7f0301d2;
  public static final int layout_constraintBaseline_toBaselineOf = 0x7f0301d3;
  public static final int layout_constraintBottom_creator = 0x7f0301d4;
  public static final int layout_constraintBottom_toBottomOf = 0x7f0301d5;
  public static final int layout_constraintBottom_toTopOf = 0x7f0301d6;
  public static final int layout_constraintCircle = 0x7f0301d7;
  public static final int layout_constraintCircleAngle = 0x7f0301d8;
  public static final int layout_constraintCircleRadius = 0x7f0301d9;
  public static final int layout_constraintDimensionRatio = 0x7f0301da;
  public static final int layout_constraintEnd_toEndOf = 0x7f0301db;
  public static final int layout_constraintEnd_toStartOf = 0x7f0301dc;
  public static final int layout_constraintGuide_begin = 0x7f0301dd;
  public static final int layout_constraintGuide_end = 0x7f0301de;
  public static final int layout_constraintGuide_percent = 0x7f0301df;
  public static final int layout_constraintHeight_default = 0x7f0301e0;
  public static final int layout_constraintHeight_max = 0x7f0301e1;
  public static final int layout_constraintHeight_min = 0x7f0301e2;
  public static final int layout_constraintHeight_percent = 0x7f0301e3;
  public static final int layout_constraintHorizontal_bias = 0x7f0301e4;
  public static final int layout_constraintHorizontal_chainStyle = 0x7f0301e5;
  public static final int layout_constraintHorizontal_weight = 0x7f0301e6;
  public static final int layout_constraintLeft_creator = 0x7f0301e7;
  public static final int layout_constraintLeft_toLeftOf = 0x7f0301e8;
  public static final int layout_constraintLeft_toRightOf = 0x7f0301e9;
  public static final int layout_constraintRight_creator = 0x7f0301ea;
  public static final int layout_constraintRight_toLeftOf = 0x7f0301eb;
  public static final int layout_constraintRight_toRightOf = 0x7f0301ec;
  public static final int layout_constraintStart_toEndOf = 0x7f0301ed;
  public static final int layout_constraintStart_toStartOf = 0x7f0301ee;
  public static final int layout_constraintTop_creator = 0x7f0301ef;
  public static final int layout_constraintTop_toBottomOf = 0x7f0301f0;
  public static final int layout_constraintTop_toTopOf = 0x7f0301f1;
  public static final int layout_constraintVertical_bias = 0x7f0301f2;
  public static final int layout_constraintVertical_chainStyle = 0x7f0301f3;
  public static final int layout_constraintVertical_weight = 0x7f0301f4;
  public static final int layout_constraintWidth_default = 0x7f0301f5;
  public static final int layout_constraintWidth_max = 0x7f0301f6;
  public static final int layout_constraintWidth_min = 0x7f0301f7;
  public static final int layout_constraintWidth_percent = 0x7f0301f8;
  public static final int layout_dodgeInsetEdges = 0x7f0301f9;
  public static final int layout_editor_absoluteX = 0x7f0301fa;
  public static final int layout_editor_absoluteY = 0x7f0301fb;
  public static final int layout_goneMarginBottom = 0x7f0301fc;
  public static final int layout_goneMarginEnd = 0x7f0301fd;
  public static final int layout_goneMarginLeft = 0x7f0301fe;
  public static final int layout_goneMarginRight = 0x7f0301ff;
  public static final int layout_goneMarginStart = 0x7f030200;
  public static final int layout_goneMarginTop = 0x7f030201;
  public static final int layout_insetEdge = 0x7f030202;
  public static final int layout_keyline = 0x7f030203;
  public static final int layout_optimizationLevel = 0x7f030204;
  public static final int layout_scrollFlags = 0x7f030205;
  public static final int layout_scrollInterpolator = 0x7f030206;
  public static final int liftOnScroll = 0x7f030207;
  public static final int liftOnScrollTargetViewId = 0x7f030208;
  public static final int lineHeight = 0x7f030209;
  public static final int lineSpacing = 0x7f03020a;
  public static final int listChoiceBackgroundIndicator = 0x7f03020b;
  public static final int listChoiceIndicatorMultipleAnimated = 0x7f03020c;
  public static final int listChoiceIndicatorSingleAnimated = 0x7f03020d;
  public static final int listDividerAlertDialog = 0x7f03020e;
  public static final int listItemLayout = 0x7f03020f;
  public static final int listItemStyle = 0x7f030210;
  public static final int listLayout = 0x7f030211;
  public static final int listMenuViewStyle = 0x7f030212;
  public static final int listPopupWindowStyle = 0x7f030213;
  public static final int listPreferredItemHeight = 0x7f030214;
  public static final int listPreferredItemHeightLarge = 0x7f030215;
  public static final int listPreferredItemHeightSmall = 0x7f030216;
  public static final int listPreferredItemPaddingEnd = 0x7f030217;
  public static final int listPreferredItemPaddingLeft = 0x7f030218;
  public static final int listPreferredItemPaddingRight = 0x7f030219;
  public static final int listPreferredItemPaddingStart = 0x7f03021a;
  public static final int liteMode = 0x7f03021b;
  public static final int loadingViewStyle = 0x7f03021c;
  /**
   * The names locationStyle and locationsStyle differ by one character. Upper-case S sorts before
   * lower-case s, so the first gets 0x21d and the second 0x21e. A reference to the wrong one still
   * compiles and simply yields the neighbouring number.
   */
  public static final int locationStyle = 0x7f03021d;
  public static final int locationsStyle = 0x7f03021e;
  public static final int logo = 0x7f03021f;
  public static final int logoDescription = 0x7f030220;
  public static final int mapType = 0x7f030221;
  public static final int materialAlertDialogBodyTextStyle = 0x7f030222;
  public static final int materialAlertDialogTheme = 0x7f030223;
  public static final int materialAlertDialogTitleIconStyle = 0x7f030224;
  public static final int materialAlertDialogTitlePanelStyle = 0x7f030225;
  public static final int materialAlertDialogTitleTextStyle = 0x7f030226;
  public static final int materialButtonOutlinedStyle = 0x7f030227;
  public static final int materialButtonStyle = 0x7f030228;
  public static final int materialButtonToggleGroupStyle = 0x7f030229;
  public static final int materialCalendarDay = 0x7f03022a;
  public static final int materialCalendarFullscreenTheme = 0x7f03022b;
  public static final int materialCalendarHeaderLayout = 0x7f03022c;
  public static final int materialCalendarHeaderSelection = 0x7f03022d;
  public static final int materialCalendarHeaderTitle = 0x7f03022e;
  public static final int materialCalendarHeaderToggleButton = 0x7f03022f;
  public static final int materialCalendarStyle = 0x7f030230;
  public static final int materialCalendarTheme = 0x7f030231;
  public static final int materialCardViewStyle = 0x7f030232;
  public static final int materialThemeOverlay = 0x7f030233;
  public static final int maxActionInlineWidth = 0x7f030234;
  public static final int maxButtonHeight = 0x7f030235;
  public static final int maxCharacterCount = 0x7f030236;
  public static final int maxImageSize = 0x7f030237;
  public static final int measureWithLargestChild = 0x7f030238;
  public static final int menu = 0x7f030239;
  public static final int menuItemStyle = 0x7f03023a;
  public static final int menuTheme = 0x7f03023b;
  public static final int minTouchTargetSize = 0x7f03023c;
  public static final int multiChoiceItemLayout = 0x7f03023d;
  public static final int navigationContentDescription = 0x7f03023e;
  public static final int navigationIcon = 0x7f03023f;
  public static final int navigationMode = 0x7f030240;
  public static final int navigationViewStyle = 0x7f030241;
  public static final int number = 0x7f030242;
  public static final int numericModifiers = 0x7f030243;
  public static final int optionsViewStyle = 0x7f030244;
  /**
   * This field closes the longest run. It holds 0x245, which is 581, at position 547, so from
   * 0x169 to here each value is exactly one above the last.
   */
  public static final int overlapAnchor = 0x7f030245;
  /**
   * One value, 0x246, is skipped. Position 548 holds 0x247, which is 583, and the offset becomes
   * 35.
   */
  public static final int paddingBottomNoButtons = 0x7f030247;
  public static final int paddingEnd = 0x7f030248;
  public static final int paddingStart = 0x7f030249;
  public static final int paddingTopNoTitle = 0x7f03024a;
  public static final int pageIndicatorStyle = 0x7f03024b;
  public static final int pagerViewStyle = 0x7f03024c;
  public static final int panEnabled = 0x7f03024d;
  public static final int panelBackground = 0x7f03024e;
  public static final int panelMenuListTheme = 0x7f03024f;
  public static final int panelMenuListWidth = 0x7f030250;
  public static final int passwordToggleContentDescription = 0x7f030251;
  public static final int passwordToggleDrawable = 0x7f030252;
  public static final int passwordToggleEnabled = 0x7f030253;
  public static final int passwordToggleTint = 0x7f030254;
  /**
   * This is the last field before the largest single jump in the table. It holds 0x255, which is
   * 597, at position 562.
   */
  public static final int passwordToggleTintMode = 0x7f030255;
  /**
   * The sequence jumps from 0x255 to 0x268, so eighteen values, 0x256 through 0x267, appear on no
   * field here. Position 563 holds 0x268, which is 616, and the offset becomes 53. A range check
   * such as "value between 0x255 and 0x268" would match only these two fields.
   */
  public static final int placeholderDescription = 0x7f030268;
  /**
   * This field holds 0x269 at position 564, still one above the field before it.
   */
  public static final int placeholderIcon = 0x7f030269;
  /**
   * Two values, 0x26a and 0x26b, are skipped. Position 565 holds 0x26c, which is 620, and the
   * offset becomes 55.
   */
  public static final int placeholderTint = 0x7f03026c;
  public static final int placeholderTitle = 0x7f03026d;
  public static final int popupMenuStyle = 0x7f03026e;
  public static final int popupTheme = 0x7f03026f;
  public static final int popupWindowStyle = 0x7f030270;
  /**
   * This is the end of a short run of five fields. It holds 0x271, which is 625, at position 570.
   */
  public static final int preserveIconSpacing = 0x7f030271;
  /**
   * A single value, 0x272, is skipped. Position 571 holds 0x273, which is 627, and the offset
   * becomes 56.
   */
  public static final int pressedTranslationZ = 0x7f030273;
  public static final int progressBackgroundTint = 0x7f030274;
  /**
   * This field closes a three-field run at 0x275, which is 629, at position 573.
   */
  public static final int progressBackgroundTintMode = 0x7f030275;
  /**
   * Three values, 0x276 through 0x278, are skipped. Position 574 holds 0x279, which is 633, and
   * the offset becomes 59.
   */
  public static final int progressBarPadding = 0x7f030279;
  public static final int progressBarStyle = 0x7f03027a;
  public static final int progressButtonStyle = 0x7f03027b;
  public static final int progressText = 0x7f03027c;
  public static final int progressTint = 0x7f03027d;
  public static final int progressTintMode = 0x7f03027e;
  public static final int queryBackground = 0x7f03027f;
  public static final int queryHint = 0x7f030280;
  public static final int quickScaleEnabled = 0x7f030281;
  public static final int radioButtonStyle = 0x7f030282;
  public static final int rangeFillColor = 0x7f030283;
  public static final int ratingBarStyle = 0x7f030284;
  public static final int ratingBarStyleIndicator = 0x7f030285;
  public static final int ratingBarStyleSmall = 0x7f030286;
  /**
   * This field ends the run that began at progressBarPadding. It holds 0x287, which is 647, at
   * position 588.
   */
  public static final int recyclerViewStyle = 0x7f030287;
  /**
   * Two values, 0x288 and 0x289, are skipped. Position 589 holds 0x28a, which is 650, and the
   * offset becomes 61.
   */
  public static final int reverseLayout = 0x7f03028a;
  /**
   * Fields with the prefix rfs_ mix lower-case and upper-case words after the underscore. For
   * example, rfs_backgroundColor sorts before rfs_barBackground because "bac" comes before "bar".
   * The fast_scroller and section_indicator names fall where their lower-case letters place them.
   */
  public static final int rfs_backgroundColor = 0x7f03028b;
  public static final int rfs_barBackground = 0x7f03028c;
  public static final int rfs_barColor = 0x7f03028d;
  public static final int rfs_fast_scroller_layout = 0x7f03028e;
  public static final int rfs_handleBackground = 0x7f03028f;
  public static final int rfs_handleColor = 0x7f030290;
  public static final int rfs_section_indicator_layout = 0x7f030291;
  public static final int rfs_textColor = 0x7f030292;
  public static final int richTextStyle = 0x7f030293;
  public static final int rippleColor = 0x7f030294;
  public static final int riv_border_color = 0x7f030295;
  public static final int riv_border_width = 0x7f030296;
  public static final int riv_corner_radius = 0x7f030297;
  public static final int riv_corner_radius_bottom_left = 0x7f030298;
  public static final int riv_corner_radius_bottom_right = 0x7f030299;
  public static final int riv_corner_radius_top_left = 0x7f03029a;
  public static final int riv_corner_radius_top_right = 0x7f03029b;
  public static final int riv_mutate_background = 0x7f03029c;
  public static final int riv_oval = 0x7f03029d;
  public static final int riv_tile_mode = 0x7f03029e;
  public static final int riv_tile_mode_x = 0x7f03029f;
  /**
   * This field closes the run of riv_ names. It holds 0x2a0, which is 672, at position 611.
   */
  public static final int riv_tile_mode_y = 0x7f0302a0;
  /**
   * The low bits jump from 0x2a0 to 0x2af, so fourteen values, 0x2a1 through 0x2ae, are held by no
   * field here. Position 612 holds 0x2af, which is 687, and the offset becomes 75. From here the
   * values again rise by one per field for 191 fields, through verticalMargin at 0x36d.
   */
  public static final int scopeUris = 0x7f0302af;
  public static final int scrimAnimationDuration = 0x7f0302b0;
  public static final int scrimBackground = 0x7f0302b1;
  public static final int scrimVisibleHeightTrigger = 0x7f0302b2;
  public static final int scrollEnabled = 0x7f0302b3;
  public static final int searchHintIcon = 0x7f0302b4;
  public static final int searchIcon = 0x7f0302b5;
  public static final int searchInputStyle = 0x7f0302b6;
  public static final int searchViewStyle = 0x7f0302b7;
  public static final int secondaryProgressTint = 0x7f0302b8;
  public static final int secondaryProgressTintMode = 0x7f0302b9;
  public static final int seekBarStyle = 0x7f0302ba;
  public static final int selectableItemBackground = 0x7f0302bb;
  public static final int selectableItemBackgroundBorderless = 0x7f0302bc;
  public static final int selectionEnabled = 0x7f0302bd;
  public static final int shadowSize = 0x7f0302be;
  public static final int shadowStyle = 0x7f0302bf;
  public static final int shadowStyleLight = 0x7f0302c0;
  public static final int shapeAppearance = 0x7f0302c1;
  public static final int shapeAppearanceLargeComponent = 0x7f0302c2;
  public static final int shapeAppearanceMediumComponent = 0x7f0302c3;
  public static final int shapeAppearanceOverlay = 0x7f0302c4;
  public static final int shapeAppearanceSmallComponent = 0x7f0302c5;
  public static final int showAsAction = 0x7f0302c6;
  public static final int showDividers = 0x7f0302c7;
  public static final int showMotionSpec = 0x7f0302c8;
  public static final int showText = 0x7f0302c9;
  public static final int showTitle = 0x7f0302ca;
  public static final int shrinkMotionSpec = 0x7f0302cb;
  public static final int singleChoiceItemLayout = 0x7f0302cc;
  public static final int singleLine = 0x7f0302cd;
  public static final int singleSelection = 0x7f0302ce;
  public static final int snackbarButtonStyle = 0x7f0302cf;
  public static final int snackbarStyle = 0x7f0302d0;
  public static final int spanCount = 0x7f0302d1;
  public static final int spinBars = 0x7f0302d2;
  public static final int spinnerDropDownItemStyle = 0x7f0302d3;
  public static final int spinnerStyle = 0x7f0302d4;
  public static final int splitTrack = 0x7f0302d5;
  public static final int src = 0x7f0302d6;
  public static final int srcCompat = 0x7f0302d7;
  public static final int stackFromEnd = 0x7f0302d8;
  public static final int startIconCheckable = 0x7f0302d9;
  public static final int startIconContentDescription = 0x7f0302da;
  public static final int startIconDrawable = 0x7f0302db;
  public static final int startIconTint = 0x7f0302dc;
  public static final int startIconTintMode = 0x7f0302dd;
  /**
   * The field state_above_anchor sorts after startIconTintMode because "star" comes before "stat".
   * The statusBar names below sort after state_lifted because, at the sixth character, the
   * underscore (95) comes before lower-case u (117).
   */
  public static final int state_above_anchor = 0x7f0302de;
  public static final int state_collapsed = 0x7f0302df;
  public static final int state_collapsible = 0x7f0302e0;
  public static final int state_dragged = 0x7f0302e1;
  public static final int state_liftable = 0x7f0302e2;
  public static final int state_lifted = 0x7f0302e3;
  public static final int statusBarBackground = 0x7f0302e4;
  public static final int statusBarForeground = 0x7f0302e5;
  public static final int statusBarScrim = 0x7f0302e6;
  public static final int strokeColor = 0x7f0302e7;
  public static final int strokeWidth = 0x7f0302e8;
  public static final int subMenuArrow = 0x7f0302e9;
  public static final int submitBackground = 0x7f0302ea;
  public static final int subtitle = 0x7f0302eb;
  public static final int subtitleTextAppearance = 0x7f0302ec;
  public static final int subtitleTextColor = 0x7f0302ed;
  public static final int subtitleTextStyle = 0x7f0302ee;
  public static final int suggestionRowLayout = 0x7f0302ef;
  public static final int switchMinWidth = 0x7f0302f0;
  public static final int switchPadding = 0x7f0302f1;
  public static final int switchStyle = 0x7f0302f2;
  public static final int switchTextAppearance = 0x7f0302f3;
  public static final int tabBackground = 0x7f0302f4;
  public static final int tabContentStart = 0x7f0302f5;
  public static final int tabGravity = 0x7f0302f6;
  public static final int tabIconTint = 0x7f0302f7;
  public static final int tabIconTintMode = 0x7f0302f8;
  public static final int tabIndicator = 0x7f0302f9;
  public static final int tabIndicatorAnimationDuration = 0x7f0302fa;
  public static final int tabIndicatorColor = 0x7f0302fb;
  public static final int tabIndicatorFullWidth = 0x7f0302fc;
  public static final int tabIndicatorGravity = 0x7f0302fd;
  public static final int tabIndicatorHeight = 0x7f0302fe;
  public static final int tabInlineLabel = 0x7f0302ff;
  public static final int tabItemStyle = 0x7f030300;
  public static final int tabMaxWidth = 0x7f030301;
  public static final int tabMinWidth = 0x7f030302;
  public static final int tabMode = 0x7f030303;
  public static final int tabPadding = 0x7f030304;
  public static final int tabPaddingBottom = 0x7f030305;
  public static final int tabPaddingEnd = 0x7f030306;
  public static final int tabPaddingStart = 0x7f030307;
  public static final int tabPaddingTop = 0x7f030308;
  public static final int tabRippleColor = 0x7f030309;
  public static final int tabSelectedTextColor = 0x7f03030a;
  public static final int tabStyle = 0x7f03030b;
  public static final int tabTextAppearance = 0x7f03030c;
  public static final int tabTextColor = 0x7f03030d;
  public static final int tabUnboundedRipple = 0x7f03030e;
  /**
   * From textAllCaps through textAppearanceSubtitle2, each value is one above the last, 0x30f
   * through 0x32c. That gives thirty consecutive numbers for thirty fields.
   */
  public static final int textAllCaps = 0x7f03030f;
  public static final int textAppearanceBody1 = 0x7f030310;
  public static final int textAppearanceBody2 = 0x7f030311;
  public static final int textAppearanceButton = 0x7f030312;
  public static final int textAppearanceCaption = 0x7f030313;
  public static final int textAppearanceHeading1 = 0x7f030314;
  public static final int textAppearanceHeading2 = 0x7f030315;
  public static final int textAppearanceHeading3 = 0x7f030316;
  public static final int textAppearanceHeading4 = 0x7f030317;
  public static final int textAppearanceHeading5 = 0x7f030318;
  public static final int textAppearanceHeading6 = 0x7f030319;
  public static final int textAppearanceHeadline1 = 0x7f03031a;
  public static final int textAppearanceHeadline2 = 0x7f03031b;
  public static final int textAppearanceHeadline3 = 0x7f03031c;
  public static final int textAppearanceHeadline4 = 0x7f03031d;
  public static final int textAppearanceHeadline5 = 0x7f03031e;
  public static final int textAppearanceHeadline6 = 0x7f03031f;
  public static final int textAppearanceLargePopupMenu = 0x7f030320;
  public static final int textAppearanceLineHeightEnabled = 0x7f030321;
  public static final int textAppearanceListItem = 0x7f030322;
  public static final int textAppearanceListItemSecondary = 0x7f030323;
  public static final int textAppearanceListItemSmall = 0x7f030324;
  public static final int textAppearanceOverline = 0x7f030325;
  public static final int textAppearancePopupMenuHeader = 0x7f030326;
  public static final int textAppearanceSearchResultSubtitle = 0x7f030327;
  public static final int textAppearanceSearchResultTitle = 0x7f030328;
  public static final int textAppearanceSecondary = 0x7f030329;
  public static final int textAppearanceSmallPopupMenu = 0x7f03032a;
  public static final int textAppearanceSubtitle1 = 0x7f03032b;
  public static final int textAppearanceSubtitle2 = 0x7f03032c;
  public static final int textColorAlertDialogListItem = 0x7f03032d;
  public static final int textColorSearchUrl = 0x7f03032e;
  public static final int textEndPadding = 0x7f03032f;
  public static final int textInputStyle = 0x7f030330;
  public static final int textLocale = 0x7f030331;
  public static final int textStartPadding = 0x7f030332;
  public static final int theme = 0x7f030333;
  public static final int themeLineHeight = 0x7f030334;
  public static final int thickness = 0x7f030335;
  public static final int thumbTextPadding = 0x7f030336;
  public static final int thumbTint = 0x7f030337;
  public static final int thumbTintMode = 0x7f030338;
  public static final int tickMark = 0x7f030339;
  public static final int tickMarkTint = 0x7f03033a;
  public static final int tickMarkTintMode = 0x7f03033b;
  public static final int tileBackgroundColor = 0x7f03033c;
  public static final int tint = 0x7f03033d;
  public static final int tintMode = 0x7f03033e;
  public static final int title = 0x7f03033f;
  public static final int titleEnabled = 0x7f030340;
  public static final int titleMargin = 0x7f030341;
  public static final int titleMarginBottom = 0x7f030342;
  public static final int titleMarginEnd = 0x7f030343;
  public static final int titleMarginStart = 0x7f030344;
  public static final int titleMarginTop = 0x7f030345;
  public static final int titleMargins = 0x7f030346;
  public static final int titleTextAppearance = 0x7f030347;
  public static final int titleTextColor = 0x7f030348;
  public static final int titleTextStyle = 0x7f030349;
  public static final int toolbarId = 0x7f03034a;
  public static final int toolbarNavigationButtonStyle = 0x7f03034b;
  public static final int toolbarStyle = 0x7f03034c;
  public static final int tooltipForegroundColor = 0x7f03034d;
  public static final int tooltipFrameBackground = 0x7f03034e;
  public static final int tooltipText = 0x7f03034f;
  public static final int track = 0x7f030350;
  public static final int trackTint = 0x7f030351;
  public static final int trackTintMode = 0x7f030352;
  public static final int ttcIndex = 0x7f030353;
  public static final int uiCompass = 0x7f030354;
  public static final int uiMapToolbar = 0x7f030355;
  public static final int uiRotateGestures = 0x7f030356;
  public static final int uiScrollGestures = 0x7f030357;
  public static final int uiScrollGesturesDuringRotateOrZoom = 0x7f030358;
  public static final int uiTiltGestures = 0x7f030359;
  public static final int uiZoomControls = 0x7f03035a;
  public static final int uiZoomGestures = 0x7f03035b;
  public static final int umanoAnchorPoint = 0x7f03035c;
  public static final int umanoClipPanel = 0x7f03035d;
  public static final int umanoDragView = 0x7f03035e;
  public static final int umanoFabHideMode = 0x7f03035f;
  public static final int umanoFabMode = 0x7f030360;
  public static final int umanoFadeColor = 0x7f030361;
  public static final int umanoFlingVelocity = 0x7f030362;
  public static final int umanoInitialState = 0x7f030363;
  public static final int umanoOverlay = 0x7f030364;
  public static final int umanoPanelHeight = 0x7f030365;
  public static final int umanoParallaxOffset = 0x7f030366;
  public static final int umanoScrollInterpolator = 0x7f030367;
  public static final int umanoScrollableView = 0x7f030368;
  public static final int umanoShadowHeight = 0x7f030369;
  public static final int useCompatPadding = 0x7f03036a;
  public static final int useMaterialThemeColors = 0x7f03036b;
  public static final int useViewLifecycle = 0x7f03036c;
  /**
   * This is the end of the second long run. It holds 0x36d, which is 877, at position 802.
   */
  public static final int verticalMargin = 0x7f03036d;
  /**
   * One value, 0x36e, is skipped. Position 803 holds 0x36f, which is 879, and the offset becomes
   * 76.
   */
  public static final int viewInflaterClass = 0x7f03036f;
  /**
   * This field holds 0x370 at position 804. The next field does not take 0x371.
   */
  public static final int voiceIcon = 0x7f030370;
  /**
   * Seven values, 0x371 through 0x377, are skipped. Position 805 holds 0x378, which is 888, and
   * the offset becomes 83, its final size. That offset equals the total of every jump in the
   * table: 3+1+7+13+6+1+3+1+18+2+1+3+2+14+1+7 = 83.
   */
  public static final int windowActionBar = 0x7f030378;
  public static final int windowActionBarOverlay = 0x7f030379;
  public static final int windowActionModeOverlay = 0x7f03037a;
  public static final int windowFixedHeightMajor = 0x7f03037b;
  public static final int windowFixedHeightMinor = 0x7f03037c;
  public static final int windowFixedWidthMajor = 0x7f03037d;
  public static final int windowFixedWidthMinor = 0x7f03037e;
  public static final int windowMinWidthMajor = 0x7f03037f;
  public static final int windowMinWidthMinor = 0x7f030380;
  public static final int windowNoTitle = 0x7f030381;
  /**
   * The year-named fields are the last group but one and keep the one-per-field step: 0x382, 0x383
   * and 0x384 at positions 815 to 817.
   */
  public static final int yearSelectedStyle = 0x7f030382;
  public static final int yearStyle = 0x7f030383;
  public static final int yearTodayStyle = 0x7f030384;
  /**
   * The names zOrderOnTop and zoomEnabled share a first letter. Upper-case O sorts before
   * lower-case o, so zOrderOnTop gets the smaller value, 0x385.
   */
  public static final int zOrderOnTop = 0x7f030385;
  /**
   * The last and largest value is 0x386, which is 902, at position 819. So 820 fields cover the
   * low-bit range 0 through 902, and the 83 numbers in between are used by no field. In full the
   * constant is 2130903040 + 902 = 2130903942. The values rise strictly throughout, so all are
   * distinct. Any of them can therefore appear together as case labels in one switch without the
   * compiler rejecting a duplicate label.
   */
  public static final int zoomEnabled = 0x7f030386;
}
