/*
 * Holds the fixed list of dhikr presets the tasbih counter can choose from. Each entry pairs a
 * stable id with a title, Arabic text, transliteration, translation, target count and accent
 * colour.
 */
package com.alvario.app.feature.tasbih

import androidx.compose.ui.graphics.Color

/** The predefined dhikr options. */
object DhikrPresets {
    /**
     * Entries keep their declared order, since listOf preserves it. The six ids are all distinct,
     * so a search by id finds at most one entry. Targets range from 33 to 100, and every entry
     * fills both nullable text fields, so this list never supplies a null for them.
     */
    val all = listOf(
        DhikrPreset("subhanallah", "Subhanəllah", "\u0633\u064f\u0628\u0652\u062d\u064e\u0627\u0646\u064e \u0627\u0644\u0644\u064e\u0651\u0647", "Subhanəllah", "Allah pak və münəzzəhdir", 33, Color(0xFF0E5C3F)),
        DhikrPreset("alhamdulillah", "Əlhəmdülilləh", "\u0627\u064e\u0644\u0652\u062d\u064e\u0645\u0652\u062f\u064f \u0644\u0650\u0644\u064e\u0651\u0647\u0650", "Əlhəmdülilləh", "Bütün həmd Allaha məxsusdur", 33, Color(0xFFB8860B)),
        DhikrPreset("allahuakbar", "Allahu Əkbər", "\u0627\u064e\u0644\u0644\u064e\u0651\u0647\u064f \u0623\u064e\u0643\u0652\u0628\u064e\u0631", "Allahu Əkbər", "Allah ən böyükdür", 34, Color(0xFF10B981)),
        DhikrPreset("salavat", "Salavat", "\u0627\u0644\u0644\u064e\u0651\u0647\u064f\u0645\u064e\u0651 \u0635\u064e\u0644\u0650\u0651 \u0639\u064e\u0644\u064e\u0649 \u0645\u064f\u062d\u064e\u0645\u064e\u0651\u062f\u064d \u0648\u064e\u0622\u0644\u0650 \u0645\u064f\u062d\u064e\u0645\u064e\u0651\u062f", "Əllahummə səlli ələ Muhəmmədin və ali Muhəmməd", "Allahım, Məhəmməd və onun Əhli-Beytinə salavat göndər", 100, Color(0xFFD97706)),
        DhikrPreset("istigfar", "İstiğfar", "\u0623\u064e\u0633\u0652\u062a\u064e\u063a\u0652\u0641\u0650\u0631\u064f \u0627\u0644\u0644\u064e\u0651\u0647\u064e", "Əstəğfirullah", "Allahdan bağışlanmaq diləyirəm", 70, Color(0xFF6D28D9)),
        DhikrPreset("lailaha", "La iləhə illəllah", "\u0644\u064e\u0627 \u0625\u0650\u0644\u064e\u0670\u0647\u064e \u0625\u0650\u0644\u064e\u0651\u0627 \u0627\u0644\u0644\u064e\u0651\u0647", "Lə iləhə illəllah", "Allahdan başqa ibadətə layiq olan yoxdur", 100, Color(0xFF1F2937)),
    )
}
