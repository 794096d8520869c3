/*
 * Holds 782 named int constants and nothing else: no methods, no instance state and no logic, so
 * the class only supplies fixed identifiers that other code refers to by name. Every field is
 * public static final and set from an int literal, which makes each one a compile-time constant
 * that the compiler copies into any class that reads it. Values rise strictly from the first field
 * to the last, in step with names listed in case-sensitive character order. Runs of consecutive
 * values are broken by 27 skips. No call order applies, because reading a field runs no code here.
 */
package com.allenex.syrefen.registration;

/**
 * Declared final so it cannot be subclassed. With no constructor written, Java gives it a public
 * no-argument constructor, yet an instance carries no state because every member is static. Code
 * reaches the values through the class name, for example Attr.accent. Because the fields are
 * constant variables, such a read is replaced by the literal when the caller is compiled, so a
 * value edited here has no effect on a separately compiled caller until that caller is rebuilt
 * too.
 */
public final class Attr {
  /**
   * First and smallest value in the class, 2130903040. The last field in the list holds
   * 2130903940, so the values span 901 integers. With 782 fields, 119 integers in that span belong
   * to no field here. A range check alone therefore cannot tell whether an int equals one of these
   * constants, because the skipped integers fall inside the same span.
   */
  public static final int accent = 2130903040;
  public static final int actionBarDivider = 2130903041;
  public static final int actionBarItemBackground = 2130903042;
  public static final int actionBarPopupTheme = 2130903043;
  public static final int actionBarSize = 2130903044;
  public static final int actionBarSplitStyle = 2130903045;
  public static final int actionBarStyle = 2130903046;
  public static final int actionBarTabBarStyle = 2130903047;
  public static final int actionBarTabStyle = 2130903048;
  public static final int actionBarTabTextStyle = 2130903049;
  public static final int actionBarTheme = 2130903050;
  public static final int actionBarWidgetTheme = 2130903051;
  public static final int actionButtonStyle = 2130903052;
  public static final int actionDropDownStyle = 2130903053;
  public static final int actionLayout = 2130903054;
  public static final int actionMenuTextAppearance = 2130903055;
  public static final int actionMenuTextColor = 2130903056;
  public static final int actionModeBackground = 2130903057;
  public static final int actionModeCloseButtonStyle = 2130903058;
  public static final int actionModeCloseDrawable = 2130903059;
  public static final int actionModeCopyDrawable = 2130903060;
  public static final int actionModeCutDrawable = 2130903061;
  public static final int actionModeFindDrawable = 2130903062;
  public static final int actionModePasteDrawable = 2130903063;
  public static final int actionModePopupWindowStyle = 2130903064;
  public static final int actionModeSelectAllDrawable = 2130903065;
  public static final int actionModeShareDrawable = 2130903066;
  public static final int actionModeSplitBackground = 2130903067;
  public static final int actionModeStyle = 2130903068;
  public static final int actionModeWebSearchDrawable = 2130903069;
  public static final int actionOverflowButtonStyle = 2130903070;
  public static final int actionOverflowMenuStyle = 2130903071;
  public static final int actionProviderClass = 2130903072;
  public static final int actionTextColorAlpha = 2130903073;
  public static final int actionViewClass = 2130903074;
  /**
   * Ends the opening unbroken run. The fields from accent down to here take the 36 values
   * 2130903040 through 2130903075, so within this run a field's value equals 2130903040 plus its
   * position counted from zero: activityChooserViewStyle sits at position 35. That arithmetic
   * holds only inside a run. The next field jumps by four, so code must name each constant rather
   * than derive one from a neighbour by adding an offset.
   */
  public static final int activityChooserViewStyle = 2130903075;
  /**
   * Starts a new run at 2130903079, after activityChooserViewStyle at 2130903075, and no field in
   * this class holds 2130903076, 2130903077 or 2130903078. Name order is unaffected: alertDialog
   * sorts after activityChooser on the second letter, 'c' before 'l', and the value still
   * increases.
   */
  public static final int alertDialogButtonGroupStyle = 2130903079;
  public static final int alertDialogCenterButtons = 2130903080;
  public static final int alertDialogStyle = 2130903081;
  public static final int alertDialogTheme = 2130903082;
  public static final int allowStacking = 2130903083;
  public static final int alpha = 2130903084;
  public static final int alphabeticModifiers = 2130903085;
  /**
   * Value 2130903087 follows alphabeticModifiers at 2130903085, so 2130903086 is skipped.
   * animationMode is the field at position 43, yet value minus 2130903040 gives 47, because the
   * four integers skipped so far push it along. An array indexed by value minus the first value
   * would need four unused slots by this point and more further down.
   */
  public static final int animationMode = 2130903087;
  public static final int appBarLayoutStyle = 2130903088;
  public static final int arrowHeadLength = 2130903089;
  public static final int arrowShaftLength = 2130903090;
  /**
   * 2130903092 after arrowShaftLength at 2130903090 skips 2130903091. This field and the two after
   * it share the attendeeDetails prefix and take the consecutive values 2130903092 to 2130903094,
   * so names with a common prefix stay adjacent in both name order and value order.
   */
  public static final int attendeeDetailsDescriptionTheme = 2130903092;
  public static final int attendeeDetailsHeaderTheme = 2130903093;
  public static final int attendeeDetailsSessionTheme = 2130903094;
  public static final int autoCompleteTextViewStyle = 2130903095;
  public static final int autoSizeMaxTextSize = 2130903096;
  public static final int autoSizeMinTextSize = 2130903097;
  public static final int autoSizePresetSizes = 2130903098;
  public static final int autoSizeStepGranularity = 2130903099;
  public static final int autoSizeTextType = 2130903100;
  /**
   * Because each field is a constant variable, it can serve as a case label in a switch over an
   * int. The compiler rejects two case labels with equal values, and since the values here rise
   * strictly, no two fields of this class collide when used together as labels.
   */
  public static final int background = 2130903101;
  public static final int backgroundColor = 2130903102;
  /**
   * backgroundInsetBottom at 2130903104 follows backgroundColor at 2130903102, skipping
   * 2130903103. The inset fields that follow, Bottom, End, Start and Top, run in character order
   * and take 2130903104 to 2130903107 without a break. From here the values stay consecutive
   * through boxStrokeWidth at 2130903144, a run of 41 fields.
   */
  public static final int backgroundInsetBottom = 2130903104;
  public static final int backgroundInsetEnd = 2130903105;
  public static final int backgroundInsetStart = 2130903106;
  public static final int backgroundInsetTop = 2130903107;
  public static final int backgroundOverlayColorAlpha = 2130903108;
  public static final int backgroundSplit = 2130903109;
  public static final int backgroundStacked = 2130903110;
  public static final int backgroundTint = 2130903111;
  public static final int backgroundTintMode = 2130903112;
  public static final int backgroundViewStyle = 2130903113;
  public static final int badgeGravity = 2130903114;
  public static final int badgeStyle = 2130903115;
  public static final int badgeTextColor = 2130903116;
  public static final int barLength = 2130903117;
  public static final int barrierAllowsGoneWidgets = 2130903118;
  public static final int barrierDirection = 2130903119;
  public static final int behavior_autoHide = 2130903120;
  public static final int behavior_autoShrink = 2130903121;
  public static final int behavior_expandedOffset = 2130903122;
  public static final int behavior_fitToContents = 2130903123;
  public static final int behavior_halfExpandedRatio = 2130903124;
  public static final int behavior_hideable = 2130903125;
  public static final int behavior_overlapTop = 2130903126;
  public static final int behavior_peekHeight = 2130903127;
  public static final int behavior_saveFlags = 2130903128;
  public static final int behavior_skipCollapsed = 2130903129;
  /**
   * Listed before borderlessButtonStyle because the comparison is case-sensitive: after the shared
   * prefix border, the capital 'W' (code 87) sorts ahead of the lowercase 'l' (code 108). The
   * values follow the same order, 2130903130 then 2130903131, so a case-sensitive sort of the
   * names is what predicts relative value.
   */
  public static final int borderWidth = 2130903130;
  public static final int borderlessButtonStyle = 2130903131;
  public static final int bottomAppBarStyle = 2130903132;
  public static final int bottomNavigationStyle = 2130903133;
  public static final int bottomSheetDialogTheme = 2130903134;
  public static final int bottomSheetStyle = 2130903135;
  public static final int boxBackgroundColor = 2130903136;
  public static final int boxBackgroundMode = 2130903137;
  public static final int boxCollapsedPaddingTop = 2130903138;
  public static final int boxCornerRadiusBottomEnd = 2130903139;
  public static final int boxCornerRadiusBottomStart = 2130903140;
  public static final int boxCornerRadiusTopEnd = 2130903141;
  public static final int boxCornerRadiusTopStart = 2130903142;
  public static final int boxStrokeColor = 2130903143;
  public static final int boxStrokeWidth = 2130903144;
  /**
   * Jumps from boxStrokeWidth at 2130903144 to 2130903152, so the seven integers 2130903145
   * through 2130903151 belong to no field here. A table indexed by value minus 2130903040 would
   * still need slots for those seven integers, even though no name here refers to them.
   */
  public static final int buttonBarButtonStyle = 2130903152;
  public static final int buttonBarNegativeButtonStyle = 2130903153;
  public static final int buttonBarNeutralButtonStyle = 2130903154;
  public static final int buttonBarPositiveButtonStyle = 2130903155;
  public static final int buttonBarStyle = 2130903156;
  public static final int buttonCompat = 2130903157;
  public static final int buttonGravity = 2130903158;
  public static final int buttonIconDimen = 2130903159;
  public static final int buttonPanelSideLayout = 2130903160;
  public static final int buttonSize = 2130903161;
  public static final int buttonStyle = 2130903162;
  public static final int buttonStyleSmall = 2130903163;
  public static final int buttonTint = 2130903164;
  public static final int buttonTintMode = 2130903165;
  /**
   * 2130903173 follows buttonTintMode at 2130903165, skipping seven values, 2130903166 to
   * 2130903172. The card fields that start here form an unbroken run of nine, ending at
   * chainUseRtl with 2130903181.
   */
  public static final int cardBackgroundColor = 2130903173;
  public static final int cardCornerRadius = 2130903174;
  public static final int cardElevation = 2130903175;
  public static final int cardForegroundColor = 2130903176;
  public static final int cardMaxElevation = 2130903177;
  public static final int cardPreventCornerOverlap = 2130903178;
  public static final int cardUseCompatPadding = 2130903179;
  public static final int cardViewStyle = 2130903180;
  public static final int chainUseRtl = 2130903181;
  /**
   * checkboxStyle takes 2130903195 after chainUseRtl at 2130903181, so thirteen integers,
   * 2130903182 through 2130903194, are skipped. This field opens the longest unbroken run in the
   * class: 184 fields taking 2130903195 through 2130903378, ending at eventDetailsTheme. Within
   * that run, value minus 2130903195 equals the distance from this field in the list.
   */
  public static final int checkboxStyle = 2130903195;
  public static final int checkedButton = 2130903196;
  public static final int checkedChip = 2130903197;
  public static final int checkedIcon = 2130903198;
  public static final int checkedIconEnabled = 2130903199;
  public static final int checkedIconTint = 2130903200;
  public static final int checkedIconVisible = 2130903201;
  public static final int checkedTextViewStyle = 2130903202;
  public static final int chipBackgroundColor = 2130903203;
  public static final int chipCornerRadius = 2130903204;
  public static final int chipEndPadding = 2130903205;
  public static final int chipGroupStyle = 2130903206;
  public static final int chipIcon = 2130903207;
  public static final int chipIconEnabled = 2130903208;
  public static final int chipIconSize = 2130903209;
  public static final int chipIconTint = 2130903210;
  public static final int chipIconVisible = 2130903211;
  public static final int chipMinHeight = 2130903212;
  public static final int chipMinTouchTargetSize = 2130903213;
  public static final int chipSpacing = 2130903214;
  public static final int chipSpacingHorizontal = 2130903215;
  public static final int chipSpacingVertical = 2130903216;
  public static final int chipStandaloneStyle = 2130903217;
  public static final int chipStartPadding = 2130903218;
  public static final int chipStrokeColor = 2130903219;
  public static final int chipStrokeWidth = 2130903220;
  public static final int chipStyle = 2130903221;
  public static final int chipSurfaceColor = 2130903222;
  public static final int circleCrop = 2130903223;
  public static final int closeIcon = 2130903224;
  public static final int closeIconEnabled = 2130903225;
  public static final int closeIconEndPadding = 2130903226;
  public static final int closeIconSize = 2130903227;
  public static final int closeIconStartPadding = 2130903228;
  public static final int closeIconTint = 2130903229;
  public static final int closeIconVisible = 2130903230;
  public static final int closeItemLayout = 2130903231;
  public static final int collapseContentDescription = 2130903232;
  public static final int collapseIcon = 2130903233;
  public static final int collapsedTitleGravity = 2130903234;
  public static final int collapsedTitleTextAppearance = 2130903235;
  /**
   * color sits ahead of colorAccent and every other colorSomething field because a name sorts
   * before any longer name that starts with it. That places the bare name at 2130903236 and
   * colorAccent at 2130903237.
   */
  public static final int color = 2130903236;
  public static final int colorAccent = 2130903237;
  public static final int colorBackgroundFloating = 2130903238;
  public static final int colorButtonNormal = 2130903239;
  public static final int colorControlActivated = 2130903240;
  public static final int colorControlHighlight = 2130903241;
  public static final int colorControlNormal = 2130903242;
  public static final int colorError = 2130903243;
  public static final int colorOnBackground = 2130903244;
  public static final int colorOnError = 2130903245;
  public static final int colorOnPrimary = 2130903246;
  public static final int colorOnPrimarySurface = 2130903247;
  public static final int colorOnSecondary = 2130903248;
  public static final int colorOnSurface = 2130903249;
  public static final int colorPrimary = 2130903250;
  public static final int colorPrimaryDark = 2130903251;
  public static final int colorPrimarySurface = 2130903252;
  public static final int colorPrimaryVariant = 2130903253;
  public static final int colorScheme = 2130903254;
  public static final int colorSecondary = 2130903255;
  public static final int colorSecondaryVariant = 2130903256;
  public static final int colorSurface = 2130903257;
  public static final int colorSwitchThumbNormal = 2130903258;
  /**
   * Comes right after colorSwitchThumbNormal and before commitIcon. After the shared letters com,
   * the underscore (code 95) sorts ahead of the lowercase 'm' (code 109) in commitIcon. As a
   * result, the six underscore-named fields that start here take 2130903259 through 2130903264,
   * and commitIcon follows at 2130903265.
   */
  public static final int com_facebook_auxiliary_view_position = 2130903259;
  public static final int com_facebook_foreground_color = 2130903260;
  public static final int com_facebook_horizontal_alignment = 2130903261;
  public static final int com_facebook_object_id = 2130903262;
  public static final int com_facebook_object_type = 2130903263;
  public static final int com_facebook_style = 2130903264;
  public static final int commitIcon = 2130903265;
  public static final int constraintSet = 2130903266;
  public static final int constraint_referenced_ids = 2130903267;
  public static final int containedButtonStyle = 2130903268;
  public static final int content = 2130903269;
  public static final int contentDescription = 2130903270;
  public static final int contentInsetEnd = 2130903271;
  public static final int contentInsetEndWithActions = 2130903272;
  public static final int contentInsetLeft = 2130903273;
  public static final int contentInsetRight = 2130903274;
  public static final int contentInsetStart = 2130903275;
  public static final int contentInsetStartWithNavigation = 2130903276;
  public static final int contentItemStyle = 2130903277;
  public static final int contentItemTheme = 2130903278;
  public static final int contentPadding = 2130903279;
  public static final int contentPaddingBottom = 2130903280;
  public static final int contentPaddingLeft = 2130903281;
  public static final int contentPaddingRight = 2130903282;
  public static final int contentPaddingTop = 2130903283;
  public static final int contentScrim = 2130903284;
  public static final int contentStyle = 2130903285;
  public static final int contentTheme = 2130903286;
  public static final int controlBackground = 2130903287;
  public static final int coordinatorLayoutStyle = 2130903288;
  public static final int cornerFamily = 2130903289;
  public static final int cornerFamilyBottomLeft = 2130903290;
  public static final int cornerFamilyBottomRight = 2130903291;
  public static final int cornerFamilyTopLeft = 2130903292;
  public static final int cornerFamilyTopRight = 2130903293;
  public static final int cornerRadius = 2130903294;
  public static final int cornerSize = 2130903295;
  public static final int cornerSizeBottomLeft = 2130903296;
  public static final int cornerSizeBottomRight = 2130903297;
  public static final int cornerSizeTopLeft = 2130903298;
  public static final int cornerSizeTopRight = 2130903299;
  public static final int counterEnabled = 2130903300;
  public static final int counterMaxLength = 2130903301;
  public static final int counterOverflowTextAppearance = 2130903302;
  public static final int counterOverflowTextColor = 2130903303;
  public static final int counterTextAppearance = 2130903304;
  public static final int counterTextColor = 2130903305;
  public static final int customNavigationLayout = 2130903306;
  public static final int dayInvalidStyle = 2130903307;
  public static final int daySelectedStyle = 2130903308;
  public static final int dayStyle = 2130903309;
  public static final int dayTodayStyle = 2130903310;
  public static final int defaultNavigationEnabled = 2130903311;
  public static final int defaultQueryHint = 2130903312;
  public static final int dialogCornerRadius = 2130903313;
  public static final int dialogPreferredPadding = 2130903314;
  public static final int dialogTheme = 2130903315;
  public static final int dispatchWindowInsets = 2130903316;
  public static final int displayOptions = 2130903317;
  public static final int divider = 2130903318;
  public static final int dividerHorizontal = 2130903319;
  public static final int dividerPadding = 2130903320;
  public static final int dividerVertical = 2130903321;
  public static final int dot = 2130903322;
  public static final int drawableBottomCompat = 2130903323;
  public static final int drawableEndCompat = 2130903324;
  public static final int drawableGravity = 2130903325;
  public static final int drawableHeight = 2130903326;
  public static final int drawableLeftCompat = 2130903327;
  public static final int drawablePadding = 2130903328;
  public static final int drawableRightCompat = 2130903329;
  public static final int drawableSize = 2130903330;
  public static final int drawableStartCompat = 2130903331;
  public static final int drawableTint = 2130903332;
  public static final int drawableTintMode = 2130903333;
  public static final int drawableTopCompat = 2130903334;
  public static final int drawableWidth = 2130903335;
  public static final int drawerArrowStyle = 2130903336;
  public static final int dropDownListViewStyle = 2130903337;
  /**
   * Follows dropDownListViewStyle although the two names differ at first only in the case of one
   * letter. Capital 'D' (code 68) sorts before lowercase 'd' (code 100), so dropDownListViewStyle
   * gets 2130903337 and this field 2130903338. A case-insensitive comparison would instead reach
   * 'V' against 'P' further along and put this field first, reversing the value order, so any
   * re-sort of these names must compare by character code.
   */
  public static final int dropdownListPreferredItemHeight = 2130903338;
  public static final int dynamicBackground = 2130903339;
  public static final int dynamicBackgroundTint = 2130903340;
  public static final int dynamicBackgroundTintTransformer = 2130903341;
  public static final int dynamicBackgroundTransformer = 2130903342;
  public static final int dynamicCompoundDrawableTint = 2130903343;
  public static final int dynamicCompoundDrawableTintTransformer = 2130903344;
  public static final int dynamicImageTint = 2130903345;
  public static final int dynamicImageTintTransformer = 2130903346;
  public static final int dynamicProgressBarTint = 2130903347;
  public static final int dynamicSwitchTint = 2130903348;
  public static final int dynamicTabIndicatorColor = 2130903349;
  public static final int dynamicTextColor = 2130903350;
  public static final int dynamicTextColorHint = 2130903351;
  public static final int dynamicTextColorTransformer = 2130903352;
  public static final int dynamicTint = 2130903353;
  public static final int editTextBackground = 2130903354;
  public static final int editTextColor = 2130903355;
  public static final int editTextStyle = 2130903356;
  public static final int elevation = 2130903357;
  public static final int elevationOverlayColor = 2130903358;
  public static final int elevationOverlayEnabled = 2130903359;
  public static final int emptyVisibility = 2130903360;
  public static final int endIconCheckable = 2130903361;
  public static final int endIconContentDescription = 2130903362;
  public static final int endIconDrawable = 2130903363;
  public static final int endIconMode = 2130903364;
  public static final int endIconTint = 2130903365;
  public static final int endIconTintMode = 2130903366;
  public static final int enforceMaterialTheme = 2130903367;
  public static final int enforceTextAppearance = 2130903368;
  public static final int ensureMinTouchTargetSize = 2130903369;
  public static final int errorEnabled = 2130903370;
  public static final int errorIcon = 2130903371;
  public static final int errorIconDrawable = 2130903372;
  public static final int errorIconTint = 2130903373;
  public static final int errorIconTintMode = 2130903374;
  public static final int errorTextAppearance = 2130903375;
  public static final int errorTextColor = 2130903376;
  public static final int errorTitle = 2130903377;
  public static final int eventDetailsTheme = 2130903378;
  /**
   * Takes 2130903380, one past the skipped 2130903379, after eventDetailsTheme closes the longest
   * run at 2130903378. A quick sum confirms that run has no hole: 2130903195 plus 183 steps gives
   * 2130903378. That kind of check fails as soon as a skipped value lies between two fields.
   */
  public static final int expandActivityOverflowButtonDrawable = 2130903380;
  public static final int expanded = 2130903381;
  public static final int expandedTitleGravity = 2130903382;
  public static final int expandedTitleMargin = 2130903383;
  public static final int expandedTitleMarginBottom = 2130903384;
  public static final int expandedTitleMarginEnd = 2130903385;
  public static final int expandedTitleMarginStart = 2130903386;
  public static final int expandedTitleMarginTop = 2130903387;
  public static final int expandedTitleTextAppearance = 2130903388;
  public static final int extendMotionSpec = 2130903389;
  public static final int extendedFloatingActionButtonStyle = 2130903390;
  public static final int fabAlignmentMode = 2130903391;
  public static final int fabAnimationMode = 2130903392;
  public static final int fabCradleMargin = 2130903393;
  public static final int fabCradleRoundedCornerRadius = 2130903394;
  public static final int fabCradleVerticalOffset = 2130903395;
  public static final int fabCustomSize = 2130903396;
  public static final int fabSize = 2130903397;
  /**
   * fastScrollEnabled at 2130903401 follows fabSize at 2130903397, skipping the three integers
   * 2130903398 through 2130903400. Both names begin with fa, and 'b' sorts before 's', which is
   * why every fab field precedes every fastScroll field here.
   */
  public static final int fastScrollEnabled = 2130903401;
  public static final int fastScrollHorizontalThumbDrawable = 2130903402;
  public static final int fastScrollHorizontalTrackDrawable = 2130903403;
  public static final int fastScrollVerticalThumbDrawable = 2130903404;
  public static final int fastScrollVerticalTrackDrawable = 2130903405;
  /**
   * Placed after fastScrollVerticalTrackDrawable rather than next to fastScrollEnabled, because
   * after fastScroll the capital letters E, H and V (codes 69, 72, 86) all sort ahead of the
   * lowercase 'e' (code 101) that continues this name.
   */
  public static final int fastScrollerIndicatorStyle = 2130903406;
  public static final int favoriteButtonStyle = 2130903407;
  public static final int favoriteButtonStyleSmall = 2130903408;
  public static final int firstBaselineToTopHeight = 2130903409;
  public static final int floatingActionButtonStyle = 2130903410;
  public static final int font = 2130903411;
  public static final int fontFamily = 2130903412;
  public static final int fontProviderAuthority = 2130903413;
  public static final int fontProviderCerts = 2130903414;
  public static final int fontProviderFetchStrategy = 2130903415;
  public static final int fontProviderFetchTimeout = 2130903416;
  public static final int fontProviderPackage = 2130903417;
  public static final int fontProviderQuery = 2130903418;
  public static final int fontStyle = 2130903419;
  public static final int fontVariationSettings = 2130903420;
  public static final int fontWeight = 2130903421;
  public static final int foregroundInsidePadding = 2130903422;
  public static final int gapBetweenBars = 2130903423;
  public static final int goIcon = 2130903424;
  public static final int hasProgress = 2130903425;
  public static final int headerLayout = 2130903426;
  public static final int headerStyle = 2130903427;
  /**
   * Like every field here, this is a bare int, so the compiler cannot tell it apart from any other
   * int. Passing height where a different constant of this class is expected compiles without
   * complaint, and the mix-up shows only in the value seen at run time.
   */
  public static final int height = 2130903428;
  public static final int helperText = 2130903429;
  public static final int helperTextEnabled = 2130903430;
  public static final int helperTextTextAppearance = 2130903431;
  public static final int helperTextTextColor = 2130903432;
  public static final int hideMotionSpec = 2130903433;
  public static final int hideOnContentScroll = 2130903434;
  public static final int hideOnScroll = 2130903435;
  public static final int hintAnimationEnabled = 2130903436;
  public static final int hintEnabled = 2130903437;
  public static final int hintTextAppearance = 2130903438;
  public static final int hintTextColor = 2130903439;
  public static final int homeAsUpIndicator = 2130903440;
  public static final int homeLayout = 2130903441;
  public static final int hoveredFocusedTranslationZ = 2130903442;
  public static final int icon = 2130903443;
  public static final int iconEndPadding = 2130903444;
  public static final int iconGravity = 2130903445;
  public static final int iconPadding = 2130903446;
  public static final int iconSize = 2130903447;
  public static final int iconStartPadding = 2130903448;
  public static final int iconStyleChevron = 2130903449;
  public static final int iconStyleRound = 2130903450;
  public static final int iconTint = 2130903451;
  public static final int iconTintMode = 2130903452;
  public static final int iconifiedByDefault = 2130903453;
  public static final int imageAspectRatio = 2130903454;
  public static final int imageAspectRatioAdjust = 2130903455;
  public static final int imageButtonStyle = 2130903456;
  public static final int indeterminateProgressStyle = 2130903457;
  public static final int indeterminateTint = 2130903458;
  public static final int indeterminateTintMode = 2130903459;
  public static final int infoViewStyle = 2130903460;
  public static final int infoViewTheme = 2130903461;
  public static final int initialActivityCount = 2130903462;
  public static final int insetForeground = 2130903463;
  public static final int isLightTheme = 2130903464;
  public static final int isMaterialTheme = 2130903465;
  public static final int itemBackground = 2130903466;
  public static final int itemFillColor = 2130903467;
  public static final int itemHorizontalPadding = 2130903468;
  public static final int itemHorizontalTranslationEnabled = 2130903469;
  public static final int itemIconPadding = 2130903470;
  public static final int itemIconSize = 2130903471;
  public static final int itemIconTint = 2130903472;
  public static final int itemMaxLines = 2130903473;
  public static final int itemPadding = 2130903474;
  public static final int itemRippleColor = 2130903475;
  public static final int itemShapeAppearance = 2130903476;
  public static final int itemShapeAppearanceOverlay = 2130903477;
  public static final int itemShapeFillColor = 2130903478;
  public static final int itemShapeInsetBottom = 2130903479;
  public static final int itemShapeInsetEnd = 2130903480;
  public static final int itemShapeInsetStart = 2130903481;
  public static final int itemShapeInsetTop = 2130903482;
  public static final int itemSpacing = 2130903483;
  public static final int itemStrokeColor = 2130903484;
  public static final int itemStrokeWidth = 2130903485;
  public static final int itemTextAppearance = 2130903486;
  public static final int itemTextAppearanceActive = 2130903487;
  public static final int itemTextAppearanceInactive = 2130903488;
  public static final int itemTextColor = 2130903489;
  public static final int keylines = 2130903490;
  public static final int labelVisibilityMode = 2130903491;
  public static final int lastBaselineToBottomHeight = 2130903492;
  /**
   * layout at 2130903497 follows lastBaselineToBottomHeight at 2130903492, so 2130903493 through
   * 2130903496 are skipped. The next two fields show the case-sensitive order again: layoutManager
   * precedes layout_anchor because 'M' (code 77) sorts ahead of the underscore (code 95). That
   * gives them 2130903498 and 2130903499.
   */
  public static final int layout = 2130903497;
  public static final int layoutManager = 2130903498;
  public static final int layout_anchor = 2130903499;
  public static final int layout_anchorGravity = 2130903500;
  public static final int layout_behavior = 2130903501;
  public static final int layout_collapseMode = 2130903502;
  public static final int layout_collapseParallaxMultiplier = 2130903503;
  public static final int layout_constrainedHeight = 2130903504;
  public static final int layout_constrainedWidth = 2130903505;
  /**
   * The layout_constraint fields from here down to layout_constraintWidth_percent form 39
   * consecutive values, 2130903506 through 2130903544. Within the block, each name comes before
   * any longer name it prefixes, so layout_constraintCircle at 2130903511 precedes
   * layout_constraintCircleAngle at 2130903512.
   */
  public static final int layout_constraintBaseline_creator = 2130903506;
  public static final int layout_constraintBaseline_toBaselineOf = 2130903507;
  public static final int layout_constraintBottom_creator = 2130903508;
  public static final int layout_constraintBottom_toBottomOf = 2130903509;
  public static final int layout_constraintBottom_toTopOf = 2130903510;
  public static final int layout_constraintCircle = 2130903511;
  public static final int layout_constraintCircleAngle = 2130903512;
  public static final int layout_constraintCircleRadius = 2130903513;
  public static final int layout_constraintDimensionRatio = 2130903514;
  public static final int layout_constraintEnd_toEndOf = 2130903515;
  public static final int layout_constraintEnd_toStartOf = 2130903516;
  public static final int layout_constraintGuide_begin = 2130903517;
  public static final int layout_constraintGuide_end = 2130903518;
  public static final int layout_constraintGuide_percent = 2130903519;
  public static final int layout_constraintHeight_default = 2130903520;
  public static final int layout_constraintHeight_max = 2130903521;
  public static final int layout_constraintHeight_min = 2130903522;
  public static final int layout_constraintHeight_percent = 2130903523;
  public static final int layout_constraintHorizontal_bias = 2130903524;
  public static final int layout_constraintHorizontal_chainStyle = 2130903525;
  public static final int layout_constraintHorizontal_weight = 2130903526;
  public static final int layout_constraintLeft_creator = 2130903527;
  public static final int layout_constraintLeft_toLeftOf = 2130903528;
  public static final int layout_constraintLeft_toRightOf = 2130903529;
  public static final int layout_constraintRight_creator = 2130903530;
  public static final int layout_constraintRight_toLeftOf = 2130903531;
  public static final int layout_constraintRight_toRightOf = 2130903532;
  public static final int layout_constraintStart_toEndOf = 2130903533;
  public static final int layout_constraintStart_toStartOf = 2130903534;
  public static final int layout_constraintTop_creator = 2130903535;
  public static final int layout_constraintTop_toBottomOf = 2130903536;
  public static final int layout_constraintTop_toTopOf = 2130903537;
  public static final int layout_constraintVertical_bias = 2130903538;
  public static final int layout_constraintVertical_chainStyle = 2130903539;
  public static final int layout_constraintVertical_weight = 2130903540;
  public static final int layout_constraintWidth_default = 2130903541;
  public static final int layout_constraintWidth_max = 2130903542;
  public static final int layout_constraintWidth_min = 2130903543;
  public static final int layout_constraintWidth_percent = 2130903544;
  /**
   * Follows layout_constraintWidth_percent because after layout_ the 'd' of dodge sorts after the
   * 'c' of constraint. Its value, 2130903545, simply continues the run with no skip.
   */
  public static final int layout_dodgeInsetEdges = 2130903545;
  public static final int layout_editor_absoluteX = 2130903546;
  public static final int layout_editor_absoluteY = 2130903547;
  public static final int layout_goneMarginBottom = 2130903548;
  public static final int layout_goneMarginEnd = 2130903549;
  public static final int layout_goneMarginLeft = 2130903550;
  public static final int layout_goneMarginRight = 2130903551;
  public static final int layout_goneMarginStart = 2130903552;
  public static final int layout_goneMarginTop = 2130903553;
  public static final int layout_insetEdge = 2130903554;
  public static final int layout_keyline = 2130903555;
  public static final int layout_optimizationLevel = 2130903556;
  public static final int layout_scrollFlags = 2130903557;
  public static final int layout_scrollInterpolator = 2130903558;
  public static final int liftOnScroll = 2130903559;
  public static final int liftOnScrollTargetViewId = 2130903560;
  public static final int lineHeight = 2130903561;
  public static final int lineSpacing = 2130903562;
  public static final int listChoiceBackgroundIndicator = 2130903563;
  public static final int listChoiceIndicatorMultipleAnimated = 2130903564;
  public static final int listChoiceIndicatorSingleAnimated = 2130903565;
  public static final int listDividerAlertDialog = 2130903566;
  public static final int listItemLayout = 2130903567;
  public static final int listItemStyle = 2130903568;
  public static final int listLayout = 2130903569;
  public static final int listMenuViewStyle = 2130903570;
  public static final int listPopupWindowStyle = 2130903571;
  public static final int listPreferredItemHeight = 2130903572;
  public static final int listPreferredItemHeightLarge = 2130903573;
  public static final int listPreferredItemHeightSmall = 2130903574;
  public static final int listPreferredItemPaddingEnd = 2130903575;
  public static final int listPreferredItemPaddingLeft = 2130903576;
  public static final int listPreferredItemPaddingRight = 2130903577;
  public static final int listPreferredItemPaddingStart = 2130903578;
  /**
   * loadingViewStyle takes 2130903580, one past the skipped 2130903579, after
   * listPreferredItemPaddingStart at 2130903578. The listPreferredItemPadding fields just above it
   * run End, Left, Right, Start, in plain character order.
   */
  public static final int loadingViewStyle = 2130903580;
  public static final int locationStyle = 2130903581;
  public static final int locationsStyle = 2130903582;
  public static final int logo = 2130903583;
  public static final int logoDescription = 2130903584;
  /**
   * materialAlertDialogBodyTextStyle takes 2130903586, with 2130903585 skipped after
   * logoDescription at 2130903584. The values then run without a break for 36 fields, through
   * overlapAnchor at 2130903621.
   */
  public static final int materialAlertDialogBodyTextStyle = 2130903586;
  public static final int materialAlertDialogTheme = 2130903587;
  public static final int materialAlertDialogTitleIconStyle = 2130903588;
  public static final int materialAlertDialogTitlePanelStyle = 2130903589;
  public static final int materialAlertDialogTitleTextStyle = 2130903590;
  public static final int materialButtonOutlinedStyle = 2130903591;
  public static final int materialButtonStyle = 2130903592;
  public static final int materialButtonToggleGroupStyle = 2130903593;
  public static final int materialCalendarDay = 2130903594;
  public static final int materialCalendarFullscreenTheme = 2130903595;
  public static final int materialCalendarHeaderLayout = 2130903596;
  public static final int materialCalendarHeaderSelection = 2130903597;
  public static final int materialCalendarHeaderTitle = 2130903598;
  public static final int materialCalendarHeaderToggleButton = 2130903599;
  public static final int materialCalendarStyle = 2130903600;
  public static final int materialCalendarTheme = 2130903601;
  public static final int materialCardViewStyle = 2130903602;
  public static final int materialThemeOverlay = 2130903603;
  public static final int maxActionInlineWidth = 2130903604;
  public static final int maxButtonHeight = 2130903605;
  public static final int maxCharacterCount = 2130903606;
  public static final int maxImageSize = 2130903607;
  public static final int measureWithLargestChild = 2130903608;
  public static final int menu = 2130903609;
  public static final int menuItemStyle = 2130903610;
  public static final int menuTheme = 2130903611;
  public static final int minTouchTargetSize = 2130903612;
  public static final int multiChoiceItemLayout = 2130903613;
  public static final int navigationContentDescription = 2130903614;
  public static final int navigationIcon = 2130903615;
  public static final int navigationMode = 2130903616;
  public static final int navigationViewStyle = 2130903617;
  public static final int number = 2130903618;
  public static final int numericModifiers = 2130903619;
  public static final int optionsViewStyle = 2130903620;
  public static final int overlapAnchor = 2130903621;
  /**
   * paddingBottomNoButtons at 2130903623 follows overlapAnchor at 2130903621, skipping 2130903622.
   * The run it opens holds six fields and stops at pagerViewStyle, 2130903628.
   */
  public static final int paddingBottomNoButtons = 2130903623;
  public static final int paddingEnd = 2130903624;
  public static final int paddingStart = 2130903625;
  public static final int paddingTopNoTitle = 2130903626;
  public static final int pageIndicatorStyle = 2130903627;
  public static final int pagerViewStyle = 2130903628;
  /**
   * panelBackground takes 2130903630, so 2130903629 is skipped after pagerViewStyle. The fields
   * from here through passwordToggleTintMode run consecutively to 2130903637.
   */
  public static final int panelBackground = 2130903630;
  public static final int panelMenuListTheme = 2130903631;
  public static final int panelMenuListWidth = 2130903632;
  public static final int passwordToggleContentDescription = 2130903633;
  public static final int passwordToggleDrawable = 2130903634;
  public static final int passwordToggleEnabled = 2130903635;
  public static final int passwordToggleTint = 2130903636;
  public static final int passwordToggleTintMode = 2130903637;
  /**
   * placeholderDescription at 2130903656 follows passwordToggleTintMode at 2130903637. The
   * eighteen integers 2130903638 through 2130903655 between them belong to no field here, the
   * second-widest skip in the class after the one before useCompatPadding.
   */
  public static final int placeholderDescription = 2130903656;
  public static final int placeholderIcon = 2130903657;
  /**
   * placeholderTint at 2130903660 is listed right after placeholderIcon at 2130903657, yet the two
   * values are three apart, with 2130903658 and 2130903659 skipped. Neighbours in the list are
   * therefore not guaranteed to differ by one.
   */
  public static final int placeholderTint = 2130903660;
  public static final int placeholderTitle = 2130903661;
  public static final int popupMenuStyle = 2130903662;
  public static final int popupTheme = 2130903663;
  public static final int popupWindowStyle = 2130903664;
  public static final int preserveIconSpacing = 2130903665;
  /**
   * pressedTranslationZ at 2130903667 skips 2130903666 after preserveIconSpacing at 2130903665.
   * The run it starts covers only three fields, ending at progressBackgroundTintMode with
   * 2130903669.
   */
  public static final int pressedTranslationZ = 2130903667;
  public static final int progressBackgroundTint = 2130903668;
  public static final int progressBackgroundTintMode = 2130903669;
  /**
   * progressBarPadding takes 2130903673, skipping three integers, 2130903670 to 2130903672. From
   * here the values rise by one through queryHint at 2130903680.
   */
  public static final int progressBarPadding = 2130903673;
  public static final int progressBarStyle = 2130903674;
  public static final int progressButtonStyle = 2130903675;
  public static final int progressText = 2130903676;
  public static final int progressTint = 2130903677;
  public static final int progressTintMode = 2130903678;
  public static final int queryBackground = 2130903679;
  public static final int queryHint = 2130903680;
  /**
   * radioButtonStyle at 2130903682 follows queryHint at 2130903680, with 2130903681 skipped. This
   * short run of six fields ends at recyclerViewStyle, 2130903687.
   */
  public static final int radioButtonStyle = 2130903682;
  public static final int rangeFillColor = 2130903683;
  public static final int ratingBarStyle = 2130903684;
  public static final int ratingBarStyleIndicator = 2130903685;
  public static final int ratingBarStyleSmall = 2130903686;
  public static final int recyclerViewStyle = 2130903687;
  /**
   * reverseLayout takes 2130903690 after recyclerViewStyle at 2130903687, so 2130903688 and
   * 2130903689 are skipped. The run starting here holds 23 fields and reaches 2130903712. Names
   * after re that begin rf or ri still sort by their second letter, 'e' before 'f' before 'i'.
   */
  public static final int reverseLayout = 2130903690;
  public static final int rfs_backgroundColor = 2130903691;
  public static final int rfs_barBackground = 2130903692;
  public static final int rfs_barColor = 2130903693;
  public static final int rfs_fast_scroller_layout = 2130903694;
  public static final int rfs_handleBackground = 2130903695;
  public static final int rfs_handleColor = 2130903696;
  public static final int rfs_section_indicator_layout = 2130903697;
  public static final int rfs_textColor = 2130903698;
  public static final int richTextStyle = 2130903699;
  public static final int rippleColor = 2130903700;
  public static final int riv_border_color = 2130903701;
  public static final int riv_border_width = 2130903702;
  public static final int riv_corner_radius = 2130903703;
  public static final int riv_corner_radius_bottom_left = 2130903704;
  public static final int riv_corner_radius_bottom_right = 2130903705;
  public static final int riv_corner_radius_top_left = 2130903706;
  public static final int riv_corner_radius_top_right = 2130903707;
  public static final int riv_mutate_background = 2130903708;
  public static final int riv_oval = 2130903709;
  public static final int riv_tile_mode = 2130903710;
  public static final int riv_tile_mode_x = 2130903711;
  public static final int riv_tile_mode_y = 2130903712;
  /**
   * scopeUris at 2130903727 follows the last field of the preceding run at 2130903712. The
   * fourteen integers 2130903713 through 2130903726 between them have no field here. From this
   * point the values climb by one for 39 fields, to splitTrack at 2130903765.
   */
  public static final int scopeUris = 2130903727;
  public static final int scrimAnimationDuration = 2130903728;
  public static final int scrimBackground = 2130903729;
  public static final int scrimVisibleHeightTrigger = 2130903730;
  public static final int scrollEnabled = 2130903731;
  public static final int searchHintIcon = 2130903732;
  public static final int searchIcon = 2130903733;
  public static final int searchInputStyle = 2130903734;
  public static final int searchViewStyle = 2130903735;
  public static final int secondaryProgressTint = 2130903736;
  public static final int secondaryProgressTintMode = 2130903737;
  public static final int seekBarStyle = 2130903738;
  public static final int selectableItemBackground = 2130903739;
  public static final int selectableItemBackgroundBorderless = 2130903740;
  public static final int selectionEnabled = 2130903741;
  public static final int shadowSize = 2130903742;
  public static final int shadowStyle = 2130903743;
  public static final int shadowStyleLight = 2130903744;
  public static final int shapeAppearance = 2130903745;
  public static final int shapeAppearanceLargeComponent = 2130903746;
  public static final int shapeAppearanceMediumComponent = 2130903747;
  public static final int shapeAppearanceOverlay = 2130903748;
  public static final int shapeAppearanceSmallComponent = 2130903749;
  public static final int showAsAction = 2130903750;
  public static final int showDividers = 2130903751;
  public static final int showMotionSpec = 2130903752;
  public static final int showText = 2130903753;
  public static final int showTitle = 2130903754;
  public static final int shrinkMotionSpec = 2130903755;
  public static final int singleChoiceItemLayout = 2130903756;
  public static final int singleLine = 2130903757;
  public static final int singleSelection = 2130903758;
  public static final int snackbarButtonStyle = 2130903759;
  public static final int snackbarStyle = 2130903760;
  public static final int spanCount = 2130903761;
  public static final int spinBars = 2130903762;
  public static final int spinnerDropDownItemStyle = 2130903763;
  public static final int spinnerStyle = 2130903764;
  public static final int splitTrack = 2130903765;
  /**
   * srcCompat takes 2130903767, with 2130903766 skipped after splitTrack. It opens the
   * second-longest run: 101 fields, ending at tickMarkTintMode with 2130903867, since 2130903767
   * plus 100 steps gives 2130903867.
   */
  public static final int srcCompat = 2130903767;
  public static final int stackFromEnd = 2130903768;
  public static final int startIconCheckable = 2130903769;
  public static final int startIconContentDescription = 2130903770;
  public static final int startIconDrawable = 2130903771;
  public static final int startIconTint = 2130903772;
  public static final int startIconTintMode = 2130903773;
  /**
   * state_above_anchor follows startIconTintMode because after sta the 't' of state sorts after
   * the 'r' of start. The underscore in these names only matters against names that share the
   * prefix state, and none does here.
   */
  public static final int state_above_anchor = 2130903774;
  public static final int state_collapsed = 2130903775;
  public static final int state_collapsible = 2130903776;
  public static final int state_dragged = 2130903777;
  public static final int state_liftable = 2130903778;
  public static final int state_lifted = 2130903779;
  public static final int statusBarBackground = 2130903780;
  public static final int statusBarForeground = 2130903781;
  public static final int statusBarScrim = 2130903782;
  public static final int strokeColor = 2130903783;
  public static final int strokeWidth = 2130903784;
  public static final int subMenuArrow = 2130903785;
  public static final int submitBackground = 2130903786;
  public static final int subtitle = 2130903787;
  public static final int subtitleTextAppearance = 2130903788;
  public static final int subtitleTextColor = 2130903789;
  public static final int subtitleTextStyle = 2130903790;
  public static final int suggestionRowLayout = 2130903791;
  public static final int switchMinWidth = 2130903792;
  public static final int switchPadding = 2130903793;
  public static final int switchStyle = 2130903794;
  public static final int switchTextAppearance = 2130903795;
  public static final int tabBackground = 2130903796;
  public static final int tabContentStart = 2130903797;
  public static final int tabGravity = 2130903798;
  public static final int tabIconTint = 2130903799;
  public static final int tabIconTintMode = 2130903800;
  public static final int tabIndicator = 2130903801;
  public static final int tabIndicatorAnimationDuration = 2130903802;
  public static final int tabIndicatorColor = 2130903803;
  public static final int tabIndicatorFullWidth = 2130903804;
  public static final int tabIndicatorGravity = 2130903805;
  public static final int tabIndicatorHeight = 2130903806;
  public static final int tabInlineLabel = 2130903807;
  public static final int tabItemStyle = 2130903808;
  public static final int tabMaxWidth = 2130903809;
  public static final int tabMinWidth = 2130903810;
  public static final int tabMode = 2130903811;
  public static final int tabPadding = 2130903812;
  public static final int tabPaddingBottom = 2130903813;
  public static final int tabPaddingEnd = 2130903814;
  public static final int tabPaddingStart = 2130903815;
  public static final int tabPaddingTop = 2130903816;
  public static final int tabRippleColor = 2130903817;
  public static final int tabSelectedTextColor = 2130903818;
  public static final int tabStyle = 2130903819;
  public static final int tabTextAppearance = 2130903820;
  public static final int tabTextColor = 2130903821;
  public static final int tabUnboundedRipple = 2130903822;
  public static final int textAllCaps = 2130903823;
  /**
   * textAppearanceBody1 and textAppearanceBody2 order by their trailing digit, so Body1 takes
   * 2130903824 and Body2 2130903825. The Heading and Headline families below follow the same rule:
   * Heading sorts first because 'g' precedes 'l' at the first differing letter.
   */
  public static final int textAppearanceBody1 = 2130903824;
  public static final int textAppearanceBody2 = 2130903825;
  public static final int textAppearanceButton = 2130903826;
  public static final int textAppearanceCaption = 2130903827;
  public static final int textAppearanceHeading1 = 2130903828;
  public static final int textAppearanceHeading2 = 2130903829;
  public static final int textAppearanceHeading3 = 2130903830;
  public static final int textAppearanceHeading4 = 2130903831;
  public static final int textAppearanceHeading5 = 2130903832;
  public static final int textAppearanceHeading6 = 2130903833;
  public static final int textAppearanceHeadline1 = 2130903834;
  public static final int textAppearanceHeadline2 = 2130903835;
  public static final int textAppearanceHeadline3 = 2130903836;
  public static final int textAppearanceHeadline4 = 2130903837;
  public static final int textAppearanceHeadline5 = 2130903838;
  public static final int textAppearanceHeadline6 = 2130903839;
  public static final int textAppearanceLargePopupMenu = 2130903840;
  public static final int textAppearanceLineHeightEnabled = 2130903841;
  public static final int textAppearanceListItem = 2130903842;
  public static final int textAppearanceListItemSecondary = 2130903843;
  public static final int textAppearanceListItemSmall = 2130903844;
  public static final int textAppearanceOverline = 2130903845;
  public static final int textAppearancePopupMenuHeader = 2130903846;
  public static final int textAppearanceSearchResultSubtitle = 2130903847;
  public static final int textAppearanceSearchResultTitle = 2130903848;
  public static final int textAppearanceSecondary = 2130903849;
  public static final int textAppearanceSmallPopupMenu = 2130903850;
  public static final int textAppearanceSubtitle1 = 2130903851;
  public static final int textAppearanceSubtitle2 = 2130903852;
  public static final int textColorAlertDialogListItem = 2130903853;
  public static final int textColorSearchUrl = 2130903854;
  public static final int textEndPadding = 2130903855;
  public static final int textInputStyle = 2130903856;
  public static final int textLocale = 2130903857;
  public static final int textStartPadding = 2130903858;
  public static final int theme = 2130903859;
  public static final int themeLineHeight = 2130903860;
  public static final int thickness = 2130903861;
  public static final int thumbTextPadding = 2130903862;
  public static final int thumbTint = 2130903863;
  public static final int thumbTintMode = 2130903864;
  public static final int tickMark = 2130903865;
  public static final int tickMarkTint = 2130903866;
  public static final int tickMarkTintMode = 2130903867;
  /**
   * tint takes 2130903869, so 2130903868 is skipped after tickMarkTintMode. It sorts before
   * tintMode and both sort before title, because a name precedes any longer name it prefixes and
   * 'n' precedes 't'.
   */
  public static final int tint = 2130903869;
  public static final int tintMode = 2130903870;
  public static final int title = 2130903871;
  public static final int titleEnabled = 2130903872;
  public static final int titleMargin = 2130903873;
  public static final int titleMarginBottom = 2130903874;
  public static final int titleMarginEnd = 2130903875;
  public static final int titleMarginStart = 2130903876;
  public static final int titleMarginTop = 2130903877;
  public static final int titleMargins = 2130903878;
  public static final int titleTextAppearance = 2130903879;
  public static final int titleTextColor = 2130903880;
  public static final int titleTextStyle = 2130903881;
  public static final int toolbarId = 2130903882;
  public static final int toolbarNavigationButtonStyle = 2130903883;
  public static final int toolbarStyle = 2130903884;
  public static final int tooltipForegroundColor = 2130903885;
  public static final int tooltipFrameBackground = 2130903886;
  public static final int tooltipText = 2130903887;
  public static final int track = 2130903888;
  public static final int trackTint = 2130903889;
  public static final int trackTintMode = 2130903890;
  public static final int ttcIndex = 2130903891;
  /**
   * useCompatPadding at 2130903914 follows ttcIndex at 2130903891. The 22 integers 2130903892
   * through 2130903913 belong to no field here, the widest skip in the class.
   */
  public static final int useCompatPadding = 2130903914;
  public static final int useMaterialThemeColors = 2130903915;
  /**
   * verticalMargin is the only field whose run has a single member. The value before it,
   * 2130903916, and the value after it, 2130903918, are both skipped, so it sits alone at
   * 2130903917.
   */
  public static final int verticalMargin = 2130903917;
  public static final int viewInflaterClass = 2130903919;
  public static final int voiceIcon = 2130903920;
  /**
   * windowActionBar takes 2130903928 after voiceIcon at 2130903920, skipping the seven integers
   * 2130903921 through 2130903927. The final run of 13 fields starts here and climbs by one to the
   * end of the list.
   */
  public static final int windowActionBar = 2130903928;
  public static final int windowActionBarOverlay = 2130903929;
  public static final int windowActionModeOverlay = 2130903930;
  public static final int windowFixedHeightMajor = 2130903931;
  public static final int windowFixedHeightMinor = 2130903932;
  public static final int windowFixedWidthMajor = 2130903933;
  public static final int windowFixedWidthMinor = 2130903934;
  public static final int windowMinWidthMajor = 2130903935;
  public static final int windowMinWidthMinor = 2130903936;
  public static final int windowNoTitle = 2130903937;
  public static final int yearSelectedStyle = 2130903938;
  public static final int yearStyle = 2130903939;
  /**
   * Last and largest value, 2130903940. Integer.MAX_VALUE is 2147483647, which leaves 16579707
   * above it, so every value here is positive and fits in an int. Signed and unsigned comparisons
   * of these constants give the same order.
   */
  public static final int yearTodayStyle = 2130903940;
}
