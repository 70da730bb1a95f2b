/*
 * Collects the builder module's Android resource identifiers, grouped by resource kind into nested
 * holder classes, next to one process-wide string slot for a public key. Every holder copies
 * values from com.drabelio.builder.R into static fields that are not final, so they are not
 * compile-time constants: readers load them at run time. Each nested holder is filled from R when
 * it is first touched, independently of the others. The key slot has nothing to do with the
 * resource tables; only the two static accessors read and write it, and the last write wins.
 */
package drabelio.ui.resources;

import com.drabelio.builder.R;

/**
 * Has only static members and declares no constructor, so Java supplies a public default one; an
 * instance carries no state.
 */
public final class UiResourceIds {

	/**
	 * The server's RSA public key (Base64) for the behaviour blobs of the running verification; set by the
	 * SDK when it starts one, null before.
	 */
	private static String publicKey;

	/**
	 * Reads the shared static slot directly and returns whatever the most recent setPublicKey call
	 * stored, with no copy and no format check.
	 */
	public static String getPublicKey() {
		return publicKey;
	}

	/**
	 * Overwrites the slot for every caller in the process without validation, so a null or
	 * non-Base64 string is stored as given and returned by later getPublicKey calls.
	 */
	public static void setPublicKey(String key) {
		publicKey = key;
	}

	/**
	 * Pairs of styleable arrays and positions, as the Android resource compiler generates them:
	 * each int[] lists the attribute ids of one custom view, and each int is an index into that
	 * array, for TypedArray getters after obtainStyledAttributes.
	 */
	public static final class StyleableIds {
		/**
		 * This is an index into ROUND_PROGRESS_BAR, not an attribute id; for example
		 * typedArray.getColor(ROUND_PROGRESS_BAR_TEXT_COLOR, fallback) reads the slot whose
		 * attribute is AttrIds.TEXT_COLOR.
		 */
		public static int ROUND_PROGRESS_BAR_TEXT_COLOR = R.styleable.bio_round_progressBar_bio_text_color;
		public static int ROUND_PROGRESS_BAR_TEXT_SIZE = R.styleable.bio_round_progressBar_bio_text_size;
		public static int ROUND_PROGRESS_BAR_ROUND_COLOR = R.styleable.bio_round_progressBar_bio_round_color;
		public static int ROUND_PROGRESS_BAR_ROUND_PROGRESS_COLOR = R.styleable.bio_round_progressBar_bio_round_progress_color;
		public static int ROUND_PROGRESS_BAR_BACKGROUND_COLOR = R.styleable.bio_round_progressBar_bio_background_color;
		public static int ROUND_PROGRESS_BAR_COLOR_BG_WIDTH = R.styleable.bio_round_progressBar_bio_color_bg_width;
		public static int ROUND_PROGRESS_BAR_PROGRESS_SHADER = R.styleable.bio_round_progressBar_bio_progress_shader;
		public static int ROUND_PROGRESS_BAR_ROUND_WIDTH = R.styleable.bio_round_progressBar_bio_round_width;
		/**
		 * Like every index here, it records only a position, so the TypedArray getter must be
		 * chosen to match the attribute's declared format.
		 */
		public static int ROUND_PROGRESS_BAR_MAX = R.styleable.bio_round_progressBar_bio_max;
		public static int ROUND_PROGRESS_BAR_TEXT_IS_DISPLAYABLE = R.styleable.bio_round_progressBar_bio_text_is_displayable;
		public static int ROUND_PROGRESS_BAR_STYLE = R.styleable.bio_round_progressBar_bio_style;
		public static int ROUND_PROGRESS_BAR_START_ANGLE = R.styleable.bio_round_progressBar_bio_start_angle;
		public static int ROUND_PROGRESS_BAR_END_ANGLE = R.styleable.bio_round_progressBar_bio_end_angle;
		/**
		 * Holds the same array object as R.styleable, not a copy, so writing into its elements
		 * would change what every lookup through R sees.
		 */
		public static int[] ROUND_PROGRESS_BAR = R.styleable.bio_round_progressBar;
		/**
		 * The TITLE_BAR_ indexes that follow are valid only on a TypedArray obtained from this
		 * array; used on one from ROUND_PROGRESS_BAR they would read a different attribute.
		 */
		public static int[] TITLE_BAR = R.styleable.titleBar;
		public static int TITLE_BAR_TITLE_TEXT = R.styleable.titleBar_bio_titleText;
		public static int TITLE_BAR_LEFT_TEXT = R.styleable.titleBar_bio_leftText;
		public static int TITLE_BAR_RIGHT_TEXT = R.styleable.titleBar_bio_rightText;
		public static int TITLE_BAR_TITLE_COLOR = R.styleable.titleBar_bio_title_color;
		public static int TITLE_BAR_LEFT_BUTTON_ICON = R.styleable.titleBar_bio_leftButtonIcon;
		public static int TITLE_BAR_SHOW_BACK_BUTTON = R.styleable.titleBar_bio_showBackButton;
		public static int TITLE_BAR_RIGHT_BUTTON_ICON = R.styleable.titleBar_bio_rightButtonIcon;
		public static int TITLE_BAR_SHOW_SOUND_BUTTON = R.styleable.titleBar_bio_showSoundButton;
		/**
		 * Only CIRCLE_FRRAME_LAYOUT_FACESDK_ENABLED indexes this array.
		 */
		public static int[] CIRCLE_FRRAME_LAYOUT = R.styleable.bio_circle_frrameLayout;
		public static int CIRCLE_FRRAME_LAYOUT_FACESDK_ENABLED = R.styleable.bio_circle_frrameLayout_bio_facesdk_enabled;
	}


	/**
	 * Ids of style resources, which are applied as a whole, for example as a theme or a text
	 * appearance, rather than resolved to one value.
	 */
	public static final class StyleIds {
		public static int LOADING_DIALOG = R.style.LoadingDialog;
		public static int BIO_CUSTOM_DIALOG_STYLE = R.style.bio_custom_dialog_style;
		public static int CONFIRM_ALERT_DIALOG = R.style.ConfirmAlertDialog;
		public static int TEXT_20 = R.style.text_20;
		public static int TEXT_28 = R.style.text_28;
	}


	/**
	 * Holds a string resource id; the text comes from Resources.getString on this id and follows
	 * the current locale.
	 */
	public static final class StringIds {
		public static int DRABELIO_BRANDING = R.string.drabelio_branding;
	}


	/**
	 * Layout resource ids for inflation; a ViewIds entry is only found in a hierarchy inflated
	 * from a layout that declares it.
	 */
	public static final class LayoutIds {
		public static int DIALOG_LOADING_LAYOUT = R.layout.bio_dialog_loading_layout;
		public static int FRAMEWORK_MAIN = R.layout.bio_framework_main;
		public static int ALGORITHM_INFO = R.layout.bio_algorithm_info;
	}


	/**
	 * View ids for findViewById, which returns null when the current hierarchy lacks the id, so
	 * each lookup has to run against the layout that declares it.
	 */
	public static final class ViewIds {
		public static int BIO_FRAMEWORK_CONTAINER = R.id.bio_framework_container;
		public static int DIALOG_VIEW = R.id.dialog_view;
		public static int SMILE_MACHINE_CODE = R.id.smile_machine_code;
		public static int SMILE_VERSION_NAME = R.id.smile_version_name;
		public static int FACE_CIRCLE_RESET = R.id.face_circle_reset;
		public static int FACE_CIRCLE_HAS_FACE = R.id.face_circle_has_face;
		public static int FACE_CIRCLE_FACE_ID = R.id.face_circle_face_id;
		public static int FACE_CIRCLE_FACE_RECT_WIDTH = R.id.face_circle_face_rectWidth;
		public static int FACE_CIRCLE_FACE_QUALITY = R.id.face_circle_face_quality;
		public static int FACE_CIRCLE_FACE_INTEGRITY = R.id.face_circle_face_integrity;
		public static int FACE_CIRCLE_FACE_LIVE_SCORE = R.id.face_circle_face_live_score;
		public static int FACE_CIRCLE_FACE_DISTANCE = R.id.face_circle_face_distance;
		public static int FACE_CIRCLE_FACE_PITCH = R.id.face_circle_face_pitch;
		public static int FACE_CIRCLE_FACE_YAW = R.id.face_circle_face_yaw;
		public static int FACE_CIRCLE_FACE_LEFT_EYE_OCCLUSION = R.id.face_circle_face_left_eye_occlusion;
		public static int FACE_CIRCLE_FACE_RIGHT_EYE_OCCLUSION = R.id.face_circle_face_right_eye_occlusion;
		public static int FACE_CIRCLE_FACE_MOTION = R.id.face_circle_face_motion;
		public static int FACE_CIRCLE_FACE_LIGHT = R.id.face_circle_face_light;
		public static int FACE_CIRCLE_FACE_GAUSSIAN = R.id.face_circle_face_gaussian;
		public static int REG_REQ_CODE_GIF_VIEW = R.id.reg_req_code_gif_view;
		public static int STROKE = R.id.STROKE;
		public static int FILL = R.id.FILL;
	}


	/**
	 * Drawable resource ids, turned into Drawable objects through Resources at the moment of use.
	 */
	public static final class DrawableIds {
		public static int CIRCLE_BG = R.drawable.circle_bg;
		public static int PROCESSING = R.drawable.bio_processing;
		public static int DIALOG_LOADING_ANIM_PROGRESS = R.drawable.bio_dialog_loading_anim_progress;
	}


	/**
	 * Dimension resource ids: pixel sizes come from Resources.getDimensionPixelSize or
	 * getDimension, which apply screen density, whereas using the int directly gives the id number
	 * rather than a size.
	 */
	public static final class DimenIds {
		public static int TITLE_BAR_ICON_WIDTH = R.dimen.title_bar_icon_width;
		public static int TITLE_BAR_ICON_HEIGHT = R.dimen.title_bar_icon_height;
	}


	/**
	 * Color resource ids, not ARGB values: resolve them with Resources.getColor or
	 * ContextCompat.getColor before handing them to a Paint or setTextColor, or the id number
	 * itself is drawn as a color.
	 */
	public static final class ColorIds {
		/**
		 * C_WHITE and WHITE read separate R entries, as do GRAY and GREY and the other spelling
		 * pairs below, so they are distinct ids even where the colors match.
		 */
		public static int C_WHITE = R.color.C_white;
		public static int LIGHTPINK = R.color.lightpink;
		public static int PINK = R.color.pink;
		public static int CRIMSON = R.color.crimson;
		public static int LAVENDERBLUSH = R.color.lavenderblush;
		public static int PALEVIOLETRED = R.color.palevioletred;
		public static int HOTPINK = R.color.hotpink;
		public static int DEEPPINK = R.color.deeppink;
		public static int MEDIUMVIOLETRED = R.color.mediumvioletred;
		public static int ORCHID = R.color.orchid;
		public static int THISTLE = R.color.thistle;
		public static int PLUM = R.color.plum;
		public static int VIOLET = R.color.violet;
		public static int MAGENTA = R.color.magenta;
		public static int FUCHSIA = R.color.fuchsia;
		public static int DARKMAGENTA = R.color.darkmagenta;
		public static int PURPLE = R.color.purple;
		public static int MEDIUMORCHID = R.color.mediumorchid;
		public static int DARKVIOLET = R.color.darkviolet;
		public static int DARKORCHID = R.color.darkorchid;
		public static int INDIGO = R.color.indigo;
		public static int BLUEVIOLET = R.color.blueviolet;
		public static int MEDIUMPURPLE = R.color.mediumpurple;
		public static int MEDIUMSLATEBLUE = R.color.mediumslateblue;
		public static int SLATEBLUE = R.color.slateblue;
		public static int DARKSLATEBLUE = R.color.darkslateblue;
		public static int LAVENDER = R.color.lavender;
		public static int GHOSTWHITE = R.color.ghostwhite;
		public static int BLUE = R.color.blue;
		public static int MEDIUMBLUE = R.color.mediumblue;
		public static int MIDNIGHTBLUE = R.color.midnightblue;
		public static int DARKBLUE = R.color.darkblue;
		public static int NAVY = R.color.navy;
		public static int ROYALBLUE = R.color.royalblue;
		public static int CORNFLOWERBLUE = R.color.cornflowerblue;
		public static int LIGHTSTEELBLUE = R.color.lightsteelblue;
		public static int LIGHTSLATEGRAY = R.color.lightslategray;
		public static int SLATEGRAY = R.color.slategray;
		public static int DODGERBLUE = R.color.dodgerblue;
		public static int ALICEBLUE = R.color.aliceblue;
		public static int STEELBLUE = R.color.steelblue;
		public static int LIGHTSKYBLUE = R.color.lightskyblue;
		public static int SKYBLUE = R.color.skyblue;
		public static int DEEPSKYBLUE = R.color.deepskyblue;
		public static int LIGHTBLUE = R.color.lightblue;
		public static int POWDERBLUE = R.color.powderblue;
		public static int CADETBLUE = R.color.cadetblue;
		public static int DARKTURQUOISE = R.color.darkturquoise;
		public static int AZURE = R.color.azure;
		public static int LIGHTCYAN = R.color.lightcyan;
		public static int PALETURQUOISE = R.color.paleturquoise;
		public static int AQUAMARINE = R.color.aquamarine;
		public static int TURQUOISE = R.color.turquoise;
		public static int MEDIUMTURQUOISE = R.color.mediumturquoise;
		public static int LIGHTSEAGREEN = R.color.lightseagreen;
		public static int MEDIUMSPRINGGREEN = R.color.mediumspringgreen;
		public static int SPRINGGREEN = R.color.springgreen;
		public static int MEDIUMSEAGREEN = R.color.mediumseagreen;
		public static int SEAGREEN = R.color.seagreen;
		public static int HONEYDEW = R.color.honeydew;
		public static int DARKSEAGREEN = R.color.darkseagreen;
		public static int LIGHTGREEN = R.color.lightgreen;
		public static int PALEGREEN = R.color.palegreen;
		public static int LIMEGREEN = R.color.limegreen;
		public static int LIME = R.color.lime;
		public static int FORESTGREEN = R.color.forestgreen;
		public static int GREEN = R.color.green;
		public static int DARKGREEN = R.color.darkgreen;
		public static int CHARTREUSE = R.color.chartreuse;
		public static int LAWNGREEN = R.color.lawngreen;
		public static int GREENYELLOW = R.color.greenyellow;
		public static int DARKOLIVEGREEN = R.color.darkolivegreen;
		public static int MEDIUMAQUAMARINE = R.color.mediumaquamarine;
		public static int DARKSLATEGRAY = R.color.darkslategray;
		public static int MINTCREAM = R.color.mintcream;
		public static int CYAN = R.color.cyan;
		public static int DARKCYAN = R.color.darkcyan;
		public static int AQUA = R.color.aqua;
		public static int TEAL = R.color.teal;
		public static int OLIVEDRAB = R.color.olivedrab;
		public static int OLIVE = R.color.olive;
		public static int YELLOW = R.color.yellow;
		public static int DARKGOLDENROD = R.color.darkgoldenrod;
		public static int GOLDENROD = R.color.goldenrod;
		public static int LIGHTGOLDENRODYELLOW = R.color.lightgoldenrodyellow;
		public static int DARKKHAKI = R.color.darkkhaki;
		public static int PALEGOLDENROD = R.color.palegoldenrod;
		public static int BEIGE = R.color.beige;
		public static int LEMONCHIFFON = R.color.lemonchiffon;
		public static int LIGHTYELLOW = R.color.lightyellow;
		public static int IVORY = R.color.ivory;
		public static int WHITESMOKE = R.color.whitesmoke;
		public static int GAINSBORO = R.color.gainsboro;
		public static int LIGHTGRAY = R.color.lightgray;
		public static int DARKGREY = R.color.darkgrey;
		public static int LIGHTGREY = R.color.lightgrey;
		public static int DARKGRAY = R.color.darkgray;
		public static int SILVER = R.color.silver;
		public static int KHAKI = R.color.khaki;
		public static int GOLD = R.color.gold;
		public static int CORNSILK = R.color.cornsilk;
		public static int NAVAJOWHITE = R.color.navajowhite;
		public static int WHEAT = R.color.wheat;
		public static int BURLYWOOD = R.color.burlywood;
		public static int TAN = R.color.tan;
		public static int ORANGE = R.color.orange;
		public static int ANTIQUEWHITE = R.color.antiquewhite;
		public static int BLANCHEDALMOND = R.color.blanchedalmond;
		public static int MOCCASIN = R.color.moccasin;
		public static int PERU = R.color.peru;
		public static int BISQUE = R.color.bisque;
		public static int PEACHPUFF = R.color.peachpuff;
		public static int SANDYBROWN = R.color.sandybrown;
		public static int DARKORANGE = R.color.darkorange;
		public static int LINEN = R.color.linen;
		public static int PAPAYAWHIP = R.color.papayawhip;
		public static int SEASHELL = R.color.seashell;
		public static int SADDLEBROWN = R.color.saddlebrown;
		public static int CHOCOLATE = R.color.chocolate;
		public static int SLATEGREY = R.color.slategrey;
		public static int LIGHTSLATEGREY = R.color.lightslategrey;
		public static int DARKSLATEGREY = R.color.darkslategrey;
		public static int DIMGREY = R.color.dimgrey;
		public static int DIMGRAY = R.color.dimgray;
		public static int SIENNA = R.color.sienna;
		public static int CORAL = R.color.coral;
		public static int OLDLACE = R.color.oldlace;
		public static int FLORALWHITE = R.color.floralwhite;
		public static int LIGHTSALMON = R.color.lightsalmon;
		public static int TOMATO = R.color.tomato;
		public static int DARKSALMON = R.color.darksalmon;
		public static int ORANGERED = R.color.orangered;
		public static int MISTYROSE = R.color.mistyrose;
		public static int SALMON = R.color.salmon;
		public static int SNOW = R.color.snow;
		public static int LIGHTCORAL = R.color.lightcoral;
		public static int ROSYBROWN = R.color.rosybrown;
		public static int INDIANRED = R.color.indianred;
		public static int RED = R.color.red;
		public static int BROWN = R.color.brown;
		public static int FIREBRICK = R.color.firebrick;
		public static int DARKRED = R.color.darkred;
		public static int MAROON = R.color.maroon;
		public static int WHITE = R.color.white;
		public static int BLACK = R.color.black;
		public static int GRAY = R.color.gray;
		public static int GREY = R.color.grey;
		public static int TRANSPARENT = R.color.transparent;
		public static int ALPHA40WHITE = R.color.alpha40white;
	}


	/**
	 * Attribute resource ids, which are the values stored in the StyleableIds arrays rather than
	 * positions in them; for example TEXT_COLOR equals
	 * ROUND_PROGRESS_BAR[ROUND_PROGRESS_BAR_TEXT_COLOR]. They suit theme lookups such as
	 * Theme.resolveAttribute, not TypedArray indexing.
	 */
	public static final class AttrIds {
		public static int ROUND_COLOR = R.attr.bio_round_color;
		public static int ROUND_PROGRESS_COLOR = R.attr.bio_round_progress_color;
		public static int BACKGROUND_COLOR = R.attr.bio_background_color;
		public static int COLOR_BG_WIDTH = R.attr.bio_color_bg_width;
		public static int PROGRESS_SHADER = R.attr.bio_progress_shader;
		public static int ROUND_WIDTH = R.attr.bio_round_width;
		public static int TEXT_COLOR = R.attr.bio_text_color;
		public static int TEXT_SIZE = R.attr.bio_text_size;
		public static int MAX = R.attr.bio_max;
		public static int TEXT_IS_DISPLAYABLE = R.attr.bio_text_is_displayable;
		public static int STYLE = R.attr.bio_style;
		public static int START_ANGLE = R.attr.bio_start_angle;
		public static int END_ANGLE = R.attr.bio_end_angle;
		/**
		 * TITLE_COLOR through RIGHT_BUTTON_ICON are the attributes listed in TITLE_BAR, and
		 * FACESDK_ENABLED is the one in CIRCLE_FRRAME_LAYOUT.
		 */
		public static int TITLE_COLOR = R.attr.bio_title_color;
		public static int TITLE_TEXT = R.attr.bio_titleText;
		public static int LEFT_TEXT = R.attr.bio_leftText;
		public static int RIGHT_TEXT = R.attr.bio_rightText;
		public static int SHOW_BACK_BUTTON = R.attr.bio_showBackButton;
		public static int SHOW_SOUND_BUTTON = R.attr.bio_showSoundButton;
		public static int LEFT_BUTTON_ICON = R.attr.bio_leftButtonIcon;
		public static int RIGHT_BUTTON_ICON = R.attr.bio_rightButtonIcon;
		public static int FACESDK_ENABLED = R.attr.bio_facesdk_enabled;
	}
}
