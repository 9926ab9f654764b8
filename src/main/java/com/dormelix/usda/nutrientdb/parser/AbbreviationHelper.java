/*
 * Shortens long food descriptions by replacing whole words and phrases with fixed abbreviations. A
 * static initializer fills one sorted map once at class load. abbreviate then walks that map in
 * order on each call, rewriting the text step by step, so each replacement sees the result of the
 * earlier ones. Matching ignores case and only fires where the phrase is not part of a longer run
 * of letters. Text of 60 characters or fewer comes back unchanged, and nothing trims the result to
 * a set length.
 */
package com.dormelix.usda.nutrientdb.parser;

import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Abbreviations used to shorten food descriptions that are longer than 60 characters.
 *
 */
public class AbbreviationHelper{

	/**
	 * Longer keys are applied first, then keys of one length in String order, so "low fat" gives
	 * "LOFAT" before the key "low" could turn it into "LO fat".
	 */
	private static final TreeMap<String, String> ABBREVIATIONS;
	
	static {
        // The comparator returns zero only for identical strings, so keys that differ only in case
        // would each keep an entry; in a long description, nonfat dry milk solids (22 characters)
        // becomes NFDMS before nonfat dry milk (15) could give NFDM followed by solids, which the
        // solids key would then turn into SOL.
        ABBREVIATIONS = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String left, String right) {
				return left.length() != right.length()
						? right.length() - left.length() : left.compareTo(right);
			}
		});
		// The map must be assigned before these calls because addAbbreviation reads and writes it,
		// and a key added twice keeps its first value.
		addAbbreviation("all purpose", "ALLPURP");
		addAbbreviation("aluminum", "AL");
		addAbbreviation("and", "&");
		addAbbreviation("apple", "APPL");
		addAbbreviation("apples", "APPLS");
		addAbbreviation("applesauce", "APPLSAUC");
		addAbbreviation("approximately", "APPROX");
		addAbbreviation("approximate", "APPROX");
		addAbbreviation("arm and blade", "ARM&BLD");
		addAbbreviation("artificial", "ART");
		addAbbreviation("ascorbic acid", "VIT C");
		addAbbreviation("aspartame", "ASPRT");
		addAbbreviation("aspartame-sweetened", "ASPRT-SWTND");
		addAbbreviation("baby food", "BABYFD");
		addAbbreviation("baked", "BKD");
		addAbbreviation("barbequred", "BBQ");
		addAbbreviation("based", "BSD");
		addAbbreviation("beans", "BNS");
		addAbbreviation("beef", "BF");
		addAbbreviation("beverage", "BEV");
		addAbbreviation("boiled", "BLD");
		addAbbreviation("boneless", "BNLESS");
		addAbbreviation("bottled", "BTLD");
		addAbbreviation("braised", "BRSD");
		addAbbreviation("breakfast", "BRKFST");
		addAbbreviation("broiled", "BRLD");
		addAbbreviation("buttermilk", "BTTRMLK");
		addAbbreviation("calcium", "CA");
		addAbbreviation("calorie", "CAL");
		addAbbreviation("calories", "CAL");
		addAbbreviation("canned", "CND");
		addAbbreviation("carbonated", "CARB");
		addAbbreviation("center", "CNTR");
		addAbbreviation("cereal", "CRL");
		addAbbreviation("cheese", "CHS");
		addAbbreviation("chicken", "CHICK");
		addAbbreviation("chocolate", "CHOC");
		addAbbreviation("choice", "CHOIC");
		addAbbreviation("cholesterol", "CHOL");
		addAbbreviation("cholesterol-free", "CHOL-FREE");
		addAbbreviation("chopped", "CHOPD");
		addAbbreviation("cinnamon", "CINN");
		addAbbreviation("coated", "COATD");
		addAbbreviation("coconut", "COCNT");
		addAbbreviation("commercial", "COMM");
		addAbbreviation("commercially", "COMMLY");
		addAbbreviation("commodity", "CMDTY");
		addAbbreviation("composite", "COMP");
		addAbbreviation("concentrate", "CONC");
		addAbbreviation("concentrated", "CONCD");
		addAbbreviation("condensed", "COND");
		addAbbreviation("condiment", "CONDMNT");
		addAbbreviation("condiments", "CONDMNT");
		addAbbreviation("cooked", "CKD");
		addAbbreviation("cottonseed", "CTTNSD");
		addAbbreviation("cream", "CRM");
		addAbbreviation("creamed", "CRMD");
		addAbbreviation("dark", "DK");
		addAbbreviation("decorticated", "DECORT");
		addAbbreviation("dehydrated", "DEHYD");
		addAbbreviation("dessert", "DSSRT");
		addAbbreviation("desserts", "DSSRT");
		addAbbreviation("diluted", "DIL");
		addAbbreviation("domestic", "DOM");
		addAbbreviation("drained", "DRND");
		addAbbreviation("dressing", "DRSNG");
		addAbbreviation("drink", "DRK");
		addAbbreviation("drumstick", "DRUMSTK");
		addAbbreviation("english", "ENG");
        addAbbreviation("enriched", "ENR");
		addAbbreviation("equal", "EQ");
		addAbbreviation("evaporated", "EVAP");
		addAbbreviation("except", "XCPT");
		addAbbreviation("extra", "EX");
		addAbbreviation("flank steak", "FLANKSTK");
		addAbbreviation("flavored", "FLAV");
		addAbbreviation("flour", "FLR");
		addAbbreviation("food", "FD");
		addAbbreviation("fortified", "FORT");
		addAbbreviation("french fried", "FRENCH FR");
		addAbbreviation("french fries", "FRENCH FR");
		addAbbreviation("fresh", "FRSH");
		addAbbreviation("frosted", "FRSTD");
		addAbbreviation("frosting", "FRSTNG");
		addAbbreviation("frozen", "FRZ");
		addAbbreviation("grades", "GRDS");
		addAbbreviation("gram", "GM");
		addAbbreviation("green", "GRN");
		addAbbreviation("greens", "GRNS");
		addAbbreviation("heated", "HTD");
		addAbbreviation("heavy", "HVY");
		addAbbreviation("hi-meat", "HI-MT");
		addAbbreviation("high", "HI");
		addAbbreviation("hour", "HR");
		addAbbreviation("hydrogenated", "HYDR");
		addAbbreviation("imitation", "IMITN");
		addAbbreviation("immature", "IMMAT");
		addAbbreviation("imported", "IMP");
		addAbbreviation("include", "INCL");
		addAbbreviation("includes", "INCL");
		addAbbreviation("including", "INCL");
		addAbbreviation("infant formula", "INF FORMULA");
		addAbbreviation("ingredient", "ING");
		addAbbreviation("instant", "INST");
		addAbbreviation("juice", "JUC");
		addAbbreviation("junior", "JR");
		addAbbreviation("kernels", "KRNLS");
		addAbbreviation("large", "LRG");
		addAbbreviation("lean", "LN");
		addAbbreviation("lean only", "LN");
		addAbbreviation("leavened", "LVND");
		addAbbreviation("light", "LT");
		addAbbreviation("liquid", "LIQ");
		addAbbreviation("low", "LO");
		addAbbreviation("low fat", "LOFAT");
		addAbbreviation("marshmallow", "MARSHMLLW");
		addAbbreviation("mayonnaise", "MAYO");
		addAbbreviation("medium", "MED");
		addAbbreviation("mesquite", "MESQ");
		addAbbreviation("minutes", "MIN");
		addAbbreviation("mixed", "MXD");
		addAbbreviation("moisture", "MOIST");
		addAbbreviation("natural", "NAT");
		// This key is stored with capitals, but abbreviate lowercases each key before searching,
		// so it matches New Zealand in any casing.
		addAbbreviation("New Zealand", "NZ");
		addAbbreviation("noncarbonated", "NONCARB");
		addAbbreviation("nonfat dry milk", "NFDM");
		addAbbreviation("nonfat dry milk solids", "NFDMS");
		addAbbreviation("nonfat milk solids", "NFMS");
		addAbbreviation("not further specified", "NFS");
		addAbbreviation("nutrients", "NUTR");
		addAbbreviation("nutrition", "NUTR");
		addAbbreviation("ounce", "OZ");
		addAbbreviation("pack", "PK");
		addAbbreviation("par fried", "PAR FR");
		addAbbreviation("parboiled", "PARBLD");
		addAbbreviation("partial", "PART");
		addAbbreviation("partially", "PART");
		addAbbreviation("partially fried", "PAR FR");
		addAbbreviation("pasteurized", "PAST");
		addAbbreviation("peanut", "PNUT");
		addAbbreviation("peanuts", "PNUTS");
		addAbbreviation("phosphate", "PO4");
		addAbbreviation("phosphorus", "P");
		addAbbreviation("pineapple", "PNAPPL");
		addAbbreviation("plain", "PLN");
		addAbbreviation("porterhouse", "PRTRHS");
		addAbbreviation("potassium", "K");
		addAbbreviation("powder", "PDR");
		addAbbreviation("powdered", "PDR");
		addAbbreviation("precooked", "PRECKD");
		addAbbreviation("preheated", "PREHTD");
		addAbbreviation("prepared", "PREP");
		addAbbreviation("processed", "PROC");
		addAbbreviation("product code", "PROD CD");
		addAbbreviation("propionate", "PROP");
		addAbbreviation("protein", "PROT");
		addAbbreviation("pudding", "PUDD");
		addAbbreviation("puddings", "PUDD");
		addAbbreviation("ready-to-bake", "RTB");
		addAbbreviation("ready-to-cook", "RTC");
		addAbbreviation("ready-to-drink", "RTD");
		addAbbreviation("ready-to-eat", "RTE");
		addAbbreviation("ready-to-heat", "RTH");
		addAbbreviation("ready-to-serve", "RTS");
		addAbbreviation("ready-to-use", "RTU");
		addAbbreviation("reconstituted", "RECON");
		addAbbreviation("reduced", "RED");
		addAbbreviation("reduced-calorie", "RED-CAL");
		addAbbreviation("refrigerated", "REFR");
		addAbbreviation("regular", "REG");
		addAbbreviation("reheated", "REHTD");
		addAbbreviation("replacement", "REPLCMNT");
		addAbbreviation("restaurant-prepared", "REST-PREP");
		addAbbreviation("retail", "RTL");
		addAbbreviation("roast", "RST");
		addAbbreviation("round", "RND");
		addAbbreviation("sandwich", "SNDWCH");
		addAbbreviation("sauce", "SAU");
		addAbbreviation("scalloped", "SCALLPD");
		addAbbreviation("seed", "SD");
		addAbbreviation("select", "SEL");
		// An empty replacement deletes the word but keeps its neighbours, so BEEF, SEPARABLE LEAN
		// inside a long description becomes BEEF,  LEAN with two spaces.
		addAbbreviation("separable", "");
		addAbbreviation("shank and sirloin", "SHK&SIRL");
		addAbbreviation("short", "SHRT");
		addAbbreviation("shoulder", "SHLDR");
		addAbbreviation("simmered", "SIMMRD");
		addAbbreviation("skin", "SKN");
		addAbbreviation("small", "SML");
		addAbbreviation("sodium", "NA");
		addAbbreviation("solids", "SOL");
		addAbbreviation("solution", "SOLN");
		addAbbreviation("soybean", "SOYBN");
		addAbbreviation("special", "SPL");
		addAbbreviation("species", "SP");
		addAbbreviation("spread", "SPRD");
		addAbbreviation("standard", "STD");
		addAbbreviation("steamed", "STMD");
		addAbbreviation("stewed", "STWD");
		addAbbreviation("stick", "STK");
		addAbbreviation("sticks", "STKS");
		addAbbreviation("strained", "STR");
		addAbbreviation("substitute", "SUB");
		addAbbreviation("summer", "SMMR");
		addAbbreviation("supplement", "SUPP");
		addAbbreviation("sweet", "SWT");
		addAbbreviation("teaspoon", "TSP");
		addAbbreviation("thousand", "1000");
		addAbbreviation("toasted", "TSTD");
		addAbbreviation("toddler", "TODD");
		addAbbreviation("trimmed", "");
		// trimmed to is longer than trimmed, so it is tried first and removes both words together.
		addAbbreviation("trimmed to", "");
		addAbbreviation("uncooked", "UNCKD");
		addAbbreviation("uncreamed", "UNCRMD");
		addAbbreviation("undiluted", "UNDIL");
		addAbbreviation("unenriched", "UNENR");
		addAbbreviation("unheated", "UNHTD");
		addAbbreviation("unprepared", "UNPREP");
		addAbbreviation("unspecified", "UNSPEC");
		addAbbreviation("unsweetened", "UNSWTND");
		addAbbreviation("variety", "VAR");
		addAbbreviation("varieties", "VAR");
		addAbbreviation("vitamin a", "VIT A");
		addAbbreviation("vitamin c", "VIT C");
		addAbbreviation("water", "H2O");
		addAbbreviation("whitener", "WHTNR");
		addAbbreviation("whole", "WHL");
		addAbbreviation("winter", "WNTR");
		// without is tried before with because it is longer, and with inside without is skipped
		// anyway because a letter follows it.
		addAbbreviation("with", "W/");
		addAbbreviation("without", "WO/");
		addAbbreviation("yellow", "YEL");
	}
	
	/**
	 * Looks for abbreviations that can be used in the <code>description</code> parameter 
	 * to reduce the length of description if it is longer than 60 characters.
	 * This method looks at a map of possible abbreviations and replaces whole words.
	 * 
	 * @param description to be abbreviated
	 * @return abbreviated input
	 */
	public static String abbreviate(final String description) {
		// Descriptions of 60 characters or fewer are returned as the same instance.
		String result = description;
		// Only text longer than 60 characters is touched, and then every entry is tried even after
		// the text becomes shorter. A null description throws NullPointerException.
		if (description.length() > 60) {
			Set<Map.Entry<String, String>> entries = ABBREVIATIONS.entrySet();

			for (Map.Entry<String, String> entry : entries) {
				// The lowercase copy is rebuilt for every entry because result may have changed on
				// an earlier pass, and the indexes found here must point into the current result.
				String descriptionLowerCase = result.toLowerCase(Locale.US);
				String keyLowerCase = entry.getKey().toLowerCase(Locale.US);
				// Only the first occurrence is tested: if it sits inside a longer word, the entry
				// is passed over for this call even when a whole-word occurrence comes later in
				// the text.
				int start = descriptionLowerCase.indexOf(keyLowerCase);
				if (start != -1) {
					// end is exclusive, one past the last matched character, so key beef found at
					// 10 gives end 14.
					int end = start + keyLowerCase.length();
					
					// The characters just before and just after the match must not be a letter
					// from a to z; spaces, digits, commas, hyphens and accented letters all count
					// as word breaks. The start != 0 and end < length tests keep substring inside
					// the string when the match touches either edge.
					if (start != 0 && descriptionLowerCase.substring(start - 1, start).matches("[a-z]")) {
						continue;
					}
					else if (end < descriptionLowerCase.length() && descriptionLowerCase.substring(end, end + 1).matches("[a-z]")) {
						continue;
					}
					else {
						// The matched span keeps the casing it has in result, and every whole-word
						// occurrence of exactly that text is rewritten.
						String word = result.substring(start, end);
						// The lookarounds apply the same letter rule as a regex, so every
						// standalone copy of word is replaced, not just the first. Pattern.quote
						// makes the matched text literal, and quoteReplacement keeps $ or \ in the
						// value from being read as group references. For key chicken, a long text
						// starting Chicken, broilers becomes CHICK, broilers on this pass, while
						// an all-caps CHICKEN elsewhere stays because its case differs.
						result = result.replaceAll("(?<![a-zA-Z])" + Pattern.quote(word) + "(?![a-zA-Z])",
								Matcher.quoteReplacement(entry.getValue()));
					}
				}
			}
		}
		// The result can still be longer than 60 characters when too few entries matched.
		return result;
    }
	
	/**
	 * Add an abbreviation to the list.
	 *
	 * @param search text
	 * @param replace text
	 */
	private static void addAbbreviation(final String search, final String replace){
		// Values are never null here, so a null from get means the key is absent.
		final String oldValue = ABBREVIATIONS.get(search);
		if(oldValue == null){
			ABBREVIATIONS.put(search, replace);
		}
		else{
			// A duplicate is only reported on standard output, and the first mapping stays.
			System.out.println(search + " is already in the map");
		}
	}
}
