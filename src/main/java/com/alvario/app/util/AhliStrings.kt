/*
 * Holds the app's Azerbaijani interface text as compile-time string constants grouped by screen,
 * plus a few functions that insert a number into a fixed phrase. Nothing here looks up a locale or
 * a resource, so every value is fixed at build time. The functions only interpolate and never
 * check their arguments. Some phrases also appear as literals in TimeFormat rather than being read
 * from here, so the two must be edited together.
 */
package com.alvario.app.util

/**
 * Azərbaycanca UI sətirləri — ekranların naviqasiya, boş/xəta vəziyyətləri
 * və tab etiketləri üçün bir mənbə.
 */
object AhliStrings {
    // ── Ümumi ────────────────────────────────────────────────────────────
    const val greeting = "Əssələmu əleykum"
    /**
     * Plain text with a trailing ellipsis. It does not animate or count.
     */
    const val loading = "Yüklənir..."
    /**
     * TimeFormat.remaining returns this same word as its own literal when the minute difference is
     * zero or negative. Changing it here does not change that output.
     */
    const val now = "İndi"
    const val locationLoading = "Mövqe müəyyən olunur..."
    const val locationCity = "Yer"
    const val locationDenied = "Yerin tapılması üçün icazə lazımdır."
    const val notificationsTitle = "Bildirişlər"
    /**
     * Label for the action offered next to errorTitle and errorBody.
     */
    const val retry = "Yenidən cəhd et"
    const val emptyTitle = "Məzmun tapılmadı"
    const val emptyBody = "Bu bölmədə hələ məzmun yoxdur."
    const val errorTitle = "Xəta baş verdi"
    const val errorBody = "Məzmun yüklənmədi. Yenidən cəhd edin."
    const val search = "Axtar..."

    // ── Alt naviqasiya tabları ───────────────────────────────────────────
    const val tabHome = "Ana"
    const val tabPrayer = "Namaz"
    const val tabBooks = "Kitablar"
    const val tabQibla = "Qiblə"
    const val tabMore = "Daha çox"

    // ── Ana ekran ─────────────────────────────────────────────────────────
    const val sectionNextPrayer = "Növbəti namaz"
    const val sectionTodayPrayers = "Bugünkü vaxtlar"
    /**
     * The 7 is part of the text only and is not tied to any day count in the code.
     */
    const val sectionWeekly = "Növbəti 7 gün"
    const val sectionDailyVerse = "Günün ayəsi"
    const val sectionCategories = "Bölmələr"
    const val sectionLatestBooks = "Son kitablar"
    /**
     * Stored already in upper case. Uppercasing sectionNextPrayer at runtime without an
     * Azerbaijani locale would turn the final i into a dotless I.
     */
    const val nextPrayerEyebrow = "NÖVBƏTİ NAMAZ"
    const val prayerPassed = "Keçib"
    const val prayerNext = "Növbəti"
    /**
     * A lone suffix word. TimeFormat.remaining and countdown build their own "qalıb" inline and do
     * not use this constant.
     */
    const val prayerRemaining = "qalıb"
    const val today = "Bu gün"
    // Vaxt adları
    const val prayerFajr = "Sübh"
    /**
     * This list holds six time labels, and sunrise is one of them.
     */
    const val prayerSunrise = "Günəş"
    const val prayerDhuhr = "Zöhr"
    const val prayerAsr = "Əsr"
    const val prayerMaghrib = "Məğrib"
    const val prayerIsha = "İşa"

    // ── Feed bölmələr (key→ad) ────────────────────────────────────────────
    const val featQuran = "Qurani-Kərim"
    const val featHedisler = "Hədislər"
    const val featEhliBeyt = "Əhli-Beyt"
    const val featDualar = "Dualar"
    const val featIslamicRules = "İslam Hökmləri"
    const val featTasbih = "Təsbeh"
    const val featAnnouncements = "Elanlar"
    const val featMeqale = "Məqalələr"
    const val featExlaq = "Əxlaq"
    const val featSeirler = "Şeirlər"
    const val featBookmarks = "Əlfəcinlər"
    const val featSettings = "Tənzimləmələr"

    // ── Boş/gəlir vəziyyətləri ─────────────────────────────────────────
    const val comingSoon = "Tezliklə"
    const val comingSoonBody = "Bu bölmə hazırlanır."
    const val bookNotFound = "PDF tapılmadı"
    const val bookNotFoundBody = "Bu kitab hələ paketlənməyib."

    // ── Əsr metodu ───────────────────────────────────────────────────────
    const val asrLabel = "Əsr"
    /**
     * asrHanafi and asrStandard label the two Asr school choices. asrTitle heads the picker that
     * offers them.
     */
    const val asrHanafi = "Hənəfi"
    const val asrStandard = "Standart (Şafii)"
    const val asrTitle = "Əsr məzhəbi"

    // ── Azan bildirişləri ────────────────────────────────────────────────
    const val azanNotificationsLabel = "Namaz bildirişləri (azan)"
    const val azanNotificationsHint = "Namaz vaxtı çatdıqda azan səsi ilə bildiriş alın."
    const val azanCardTitle = "Azan bildirişləri"
    const val azanCardSubtitle = "Hər namaz vaxtı telefonuna xəbərdarlıq gəlsin"
    const val azanNotificationTitle = "Namaz vaxtı"
    /**
     * azanChannelName pairs with azanChannelDesc for the sounding channel, and silentChannelName
     * pairs with silentChannelDesc for the silent one.
     */
    const val azanChannelName = "Azan bildirişləri"
    const val azanChannelDesc = "Namaz vaxtı çatdıqda azan ilə bildiriş."
    const val silentChannelName = "Səssiz namaz bildirişləri"
    const val silentChannelDesc = "Namaz vaxtı çatdıqda səssiz bildiriş."

    // ── Hesab metodu ─────────────────────────────────────────────────────
    const val methodTitle = "Hesablama metodu"
    const val methodLabel = "Metod"

    // ── Parametrləşdirilmiş bölmə sayı
    fun contentCount(n: Int): String = "$n məzmun"

    // ── Kitablar tabı
    const val booksLibrary = "Kitabxanan"
    const val booksFilterBookmarked = "Seçilmiş"
    const val booksFilterReading = "Oxunan"
    const val bookmarkAdd = "Saxla"
    const val bookmarkRemove = "Saxlanıldı"
    /**
     * Azerbaijani keeps the noun singular after a numeral, so bookPages(1) gives "1 səhifə" and
     * bookPages(136) gives "136 səhifə". No plural branch is needed.
     */
    fun bookPages(n: Int): String = "$n səhifə"
    const val booksSearchHint = "Kitab axtar..."
    /**
     * Puts p in as given, for example bookPercentRead(42) gives "42% oxunub · Davam et". There is
     * no clamping, so any range check belongs to the caller.
     */
    fun bookPercentRead(p: Int): String = "$p% oxunub · Davam et"
    /**
     * The period after the number marks an ordinal, so bookResume(12) gives "12. səhifədən davam
     * edirsiniz".
     */
    fun bookResume(page: Int): String = "$page. səhifədən davam edirsiniz"
    /**
     * bookPageOf(3, 136) gives "Səhifə 3 / 136". Nothing checks that page is within 1..total.
     */
    fun bookPageOf(page: Int, total: Int): String = "Səhifə $page / $total"
    const val booksEmptyAllTitle = "Kitab tapılmadı"
    const val booksEmptyAllBody = "Axtarışa uyğun kitab yoxdur."
    const val booksEmptyBookmarkedTitle = "Seçilmiş kitab yoxdur"
    const val booksEmptyBookmarkedBody = "Kitabı açıb əlfəcin düyməsi ilə seçə bilərsiniz."
    const val booksEmptyReadingTitle = "Oxunan kitab yoxdur"
    const val booksEmptyReadingBody = "Bir kitab açıb oxumağa başlasanız burada görünəcək."
    /**
     * Same text as comingSoon but a separate constant, so changing one leaves the other as it is.
     */
    const val islamicRulesEmptyTitle = "Tezliklə"
    const val islamicRulesEmptyBody = "İslami hökmlər bölməsi tezliklə əlavə olunacaq."

    // ── Filter çip + alt-başlıqlar ───────────────────────────────────────
    const val filterAll = "Hamısı"
    const val bookmarksSubtitle = "Saxladıqların"
    const val bookmarksEmpty = "Hələ heç nə saxlamamısınız."
    const val islamicRulesSubtitle = "İslam fiqhinin əsasları"

    // ── Qurani-Kərim ──────────────────────────────────────────────────────
    const val quranSurahs = "Surə"
    const val quranAyahCount = "ayə"
    /**
     * The only constant written as Unicode escapes. Each escape must stay a valid four-hex-digit
     * code, and the order of the code points is significant.
     */
    const val quranBismillah =
        "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u064e\u0651\u0647\u0650 \u0627\u0644\u0631\u064e\u0651\u062d\u0652\u0645\u064e\u0670\u0646\u0650 \u0627\u0644\u0631\u064e\u0651\u062d\u0650\u064a\u0645\u0650"
    // ── Elanlar ───────────────────────────────────────────────────────────
    const val announcementsSubtitle = "Son xəbərlər"

    // ── Qiblə ───────────────────────────────────────────────────────────
    const val qiblaTitle = "Qiblə istiqaməti"
    const val qiblaSubtitle = "Kəbə istiqaməti"
    const val qiblaDirection = "İstiqamət"
    const val qiblaDistance = "Məkkəyə məsafə"
    const val qiblaAligned = "Kəbə düz qarşınızdadır"
    const val qiblaCalibratingTitle = "Kompas hazırlanır"
    /**
     * A single string split after the equals sign for width only.
     */
    const val qiblaCalibratingBody =
        "Telefonu havada 8 rəqəmi şəklində hərəkət etdirərək kompası kalibrləyin."
    const val qiblaNoPermissionTitle = "Məkan icazəsi yoxdur"
    const val qiblaNoPermissionBody =
        "Qiblə istiqamətini göstərmək üçün Ayarlardan məkan icazəsini aktiv edin."
    /**
     * Place-of-revelation labels, the counterparts of the surah and ayah labels above.
     */
    const val revelationMecca = "Məkkə"
    const val revelationMedina = "Mədinə"

    // ── Tənzimləmələr + Haqqımızda + Keş silmə + Görünüş
    const val settingsTheme = "Tema"
    /**
     * The three theme choices shown under settingsTheme.
     */
    const val themeLight = "Açıq"
    const val themeDark = "Tünd"
    const val themeSystem = "Sistem"
    const val settingsAppearance = "Görünüş"
    const val settingsInfo = "Məlumat"
    const val aboutTitle = "Tətbiq haqqında"
    const val aboutVersion = "Versiya"
    const val aboutWebsite = "Veb səhifə"
    const val clearCache = "Keşi təmizlə"
    const val cacheCleared = "Keş təmizləndi"

    // ── Təsbeh ─────────────────────────────────────────────────────────────
    const val tasbihReset = "Sıfırla"
    const val tasbihHaptic = "Hiss et"
    /**
     * A bare word meant to follow a count.
     */
    const val tasbihRounds = "dövrə"

    // ── Kopyalama ──────────────────────────────────────────────────────────
    const val copy = "Kopyala"
    const val copied = "Kopyalandı"
}
