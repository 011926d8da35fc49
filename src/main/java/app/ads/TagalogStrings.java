package app.ads;

/**
 * Tagalog values for the fields of Translations.Strings, all assigned in this constructor. A field
 * not assigned here keeps whatever value the base class gives it.
 */
public class TagalogStrings extends Translations.Strings {
    /**
     * Protected, so only subclasses and classes in app.ads can create an instance.
     */
    protected TagalogStrings() {
        preferencesUsedMessage = "Ginamit namin ang iyong mga preperensya sa app para mabigyan ka ng mas mahusay na performance";
        dualCallInfoAppsMessage = "Mayroon kang dalawang app na may impormasyon ng tawag. Priyoridad ang iba pang app";
        settingsUpdatedMessage = "Na-update ang mga setting para mabigyan ka ng mas mahusay na performance";
        eulaRequiredMessage = "Nangangailangan ang setting na ito ng pagtanggap ng EULA";
        missingPermission = "Kulang ng Pahintulot";
        leave = "Umalis";
        cancel = "I-cancel";
        // Each of the two ### pairs wraps one phrase of the sentence. Keep all four markers in
        // place so each phrase stays enclosed.
        acceptPolicyMessage = "Mangyaring tanggapin ang aming ###Patakaran sa Privacy### at ###End User License Agreement###";
        thisCall = "Tawag na ito";
        callStartedLabel = "Sinimulan ang Tawag:";
        callDurationLabel = "Tagal ng Tawag:";
        sorryCantTalk = "Pasensya na, hindi akong pwedeng makipag-usap sa ngayon";
        canCallLater = "Pwede ba kitang tagawan sa ibang pagkakataon?";
        onMyWay = "Paparating na ako";
        writePersonalMessage = "Magsulat ng personal na mensahe";
        remindMeAbout = "Paalalahanan mo ako tungkol sa ...";
        messageSent = "Ipinadala ang mensahe";
        searchNumber = "Maghanap ng Numero";
        recent = "Kamakailan";
        createReminder = "Gumawa ng Bagong Paalala";
        save = "I-save";
        quoteOfTheDay = "Quote para sa araw na ito";
        duration = "Tagal";
        privateNumber = "Pribadong numero";
        // The trailing space after the colon is part of the value, unlike callStartedLabel and
        // callDurationLabel, which end at the colon.
        callEndedLabel = "Natapos na ang Tawag: ";
        incomingCall = "Papasok na tawag";
        yourLocation = "Lyong lokasyon";
        adPersonalization = "Personalisasyon ng ad";
        settingsCall = "Mga Setting - Tawag";
        iAccept = "Tinatanggap ko";
        appUpdatedPolicy = "In-update ang app_name \u2013 mangyaring tanggapin ang Patakaran sa Privacy at EULA.";
        realTimeCallInfo = "Impormasyon ng real-time call";
        aftercallRequiresFeature = "Ang aftercall ay maaari lang maging aktibo sa naka-activate na isang ibang feature ng aftercall.";
        enablePermissionsPrompt = "Upang i-enable ang mga function ng aftercall dapat ibigay ang lahat ng pahintulot. Gusto mo bang baguhin ang mga setting para sa pahintulot?";
        overlayPermissionPrompt = "Upang magamit ang libreng feature na aftercall, dapat kaming humingi ng pahintulot para sa overlay. Pagkatapos ma-enable ang pahintulot, pindutin lang ang bumalik";
        freeAftercall = "Libreng aftercall";
        // autostartHint, startupAppsHint and autoLaunchHint differ only in the setting name inside
        // the escaped quotes.
        autostartHint = "Isang pahabol! Mag-scroll pababa sa app na ito at paganahin ang \"Autostart\" sa mga setting, upang gumana nang maayos ang app.";
        startupAppsHint = "Isang pahabol! Mag-scroll pababa sa app na ito at paganahin ang \"Mga Startup app\" sa mga setting, upang gumana nang maayos ang app.";
        autoLaunchHint = "Isang pahabol! Mag-scroll pababa sa app na ito at paganahin ang \"Auto Launch\" sa mga setting, upang gumana nang maayos ang app.";
        protectedAppsHint = "Isang pahabol! Mangyaring idagdag ang app na ito sa \"Mga protektadong app\" sa mga setting, upang gumana nang maayos ang app.";
        // #APP_NAME is a token, not Tagalog wording, here and in the setup texts below. Keep it
        // spelled exactly as written.
        getTheMost = "Sulitin ang #APP_NAME";
        setupCompleteInfo = "Sa pagkumpleto ng pag-setup, maaaring matukoy ng #APP_NAME ang mga tawag at tulungan protektahan ka mula sa spam sa telepono.";
        setupIncompleteInfo = "Kung hindi mo kukumpletuhin ang pag-setup, hindi ka matutulungan ng  #APP_NAME matukoy ang mga spam caller.";
        completeSetup = "Kumpletuhin ang Pag-setup";
        setupIncompleteWarning = "Hindi matutukoy ng #APP_NAME at tulungan protektahan ka mula sa mga spam caller kung hindi mo kukumpletuhin ang pag-set up ng app.";
        activate = "I-activate";
        settingsDisabledWarning = "Hindi matutukoy ng #APP_NAME at tulungan protektahan ka mula sa mga spam caller kung hindi mo i-enable ang mga setting.";
        enableSettingsInfo = "Sa pag-enable ng mga setting, matutukoy ng #APP_NAME ang mga tawag at tulungan protektahan ka mula sa spam sa telepono.";
        settingsNotEnabledInfo = "Kung hindi mo ie-enable ang mga setting, hindi ka matutulungan ng #APP_NAME na matukoy ang mga spam caller.";
        callLogPermissionInfo = "Sa pamamagitan ng pagpapahintulot sa permisong ito magkakaroon ng access ang app sa Log ng Tawag ng telepono mo upang matukoy ang mga numero.";
        callLog = "Log ng Tawag";
        continueLabel = "Magpatuloy";
        goodMorning = "Magandang umaga";
        goodAfternoon = "Magandang hapon";
        goodEvening = "Magandang gabi";
        addCallerToContacts = "Idagdag ang tumatawag sa iyong mga contact";
        // XX:XX and YY:YY are fixed tokens standing for the two times. Only the words around them
        // are translated.
        sunriseSunsetToday = "Ngayong araw, sisikat ang araw nang XX:XX at lulubog nang YY:YY";
        summary = "Buod";
        lastCall = "Huling tawag";
        editContact = "I-edit ang contact";
        otherBusiness = "Iba pang negosyo";
        licenses = "Mga lisensiya";
        // In these seven texts "xxx" takes the caller's place. Each value ends with a colon and a
        // trailing space, and that space is part of the value.
        callsTodayCount = "Bilang ng mga tawag kay xxx ngayong araw: ";
        callsWeekCount = "Bilang ng mga tawag kay xxx sa linggong ito: ";
        callsMonthCount = "Bilang ng mga tawag kay xxx sa buwang ito: ";
        minutesToday = "Mga minutong itinawag kay xxx ngayong araw: ";
        minutesWeek = "Mga minutong itinawag kay xxx sa linggong ito: ";
        minutesMonth = "Mga minutong itinawag kay xxx sa buwang ito: ";
        minutesTotal = "Mga minutong itinawag kay xxx sa kabuuan: ";
        spamCaller = "Spam na tumatawag";
        spamCallerLabel = "Spam na tumatawag";
        searchResults = "Resulta sa paghahanap";
        unknownContact = "Hindi kilalang contact";
        setReminder = "I-set ang paalala";
        removeAds = "Tanggalin ang mga patalastas";
        searchGoogle = "Maghanap sa Google";
        shareWithFriends = "Balaan ang iyong mga kaibigan";
        missedCall = "Hindi sinagot na tawag";
        alternatives = "Mga Alternatibo";
        details = "Mga Detalye";
        identifyContact = "Makilala ang contact";
        enterName = "Ilagay ang pangalan";
        // cancelAction and cancelDialog hold the same text, as do continueAction and
        // continueDialog. Each field is set separately, so editing one leaves the other unchanged.
        cancelAction = "Kanselahin";
        // The ### marker stays as written. In spamShareText it sits where the sentence refers to
        // the number.
        callBackHash = "Tawagan muli ###";
        avoidSpamCalls = "Iwasan ang mga Spam na Tawag";
        // \n\n leaves a blank line before the second sentence. The text ends with a colon and a
        // space.
        spamShareText = "Kumusta, gusto ko lang ipaalam sa iyo na nakakatanggap ako ng spam na tawag mula sa numerong ito: ### \n\nKung gusto mong makatanggap ng mga alerto sa spam, i-download ang app na ito ng may caller ID: ";
        // \n starts a new line before the download sentence. This text ends with a colon but no
        // trailing space.
        contactShareText = "Kumusta, gusto kong ibahagi ang contact na ito sa iyo. I-click ang attachment para i-save ang contact. \nI-download ang CIA para makilala ang mga hindi kilalang numero:";
        undo = "I-undo";
        numberBlocked = "Naka-block ang numero";
        numberUnblocked = "Naka-unblock ang numero";
        chooseTime = "Pumili ng oras";
        fiveMinutes = "5 minuto";
        thirtyMinutes = "30 minuto";
        oneHour = "1 oras";
        customTime = "Custom na oras";
        cantTalkCallLater = "Hindi makakausap ngayon, tatawagan kita mamaya";
        cantTalkTextMe = "Hindi makakausap ngayon, i-text mo ako";
        onMyWayEllipsis = "Paparating na ako\u2026";
        customMessage = "Custom na mensahe";
        sms = "SMS";
        dismiss = "I-dismiss";
        readMore = "Basahin pa";
        confirmBlockContact = "Sigurado ka bang gusto mong i-block ang contact na ito?";
        privateNumberEllipsis = "Pribadong numero...";
        searching = "Naghahanap...";
        noAnswer = "Walang sagot";
        saveUpper = "I-save";
        // ##1 uses two hashes, not three, and must stay as written.
        missedCallOnDate = "Hindi nasagot na tawag noong: ##1";
        contactSaved = "Na-save ang contact";
        send = "Ipadala";
        writeReviewOptional = "Magsulat ng review (opsyonal)";
        writeReview = "Magsulat ng review";
        rateCompany = "I-rate ang kumpanyang ito";
        missedCallLabel = "Hindi nasagot na tawag";
        callCompleted = "Nakumpleto ang tawag";
        noAnswerLabel = "Walang sagot";
        identifyCallers = "Kilalanin ang mga tumatawag - kahit ang mga wala sa iyong listahan ng contact.";
        version = "Bersyon";
        // %s is a format specifier, so formatting this value with String.format consumes exactly
        // one argument.
        welcomeTo = "Welcome sa %s";
        goToApp = "Pumunta sa app";
        block = "I-block";
        helpIdentifyNumber = "Tulungan ang iba pa na makilala ang numerong ito";
        thanksForHelping = "Salamat sa pagtulong!";
        saveCaps = "I-SAVE";
        overlayPermission = "Pahintulot para sa Overlay";
        okay = "Okay";
        doNotAskAgain = "Huwag nang tanungin muli";
        callBlocking = "Pag-block ng Tawag";
        manageBlockedCalls = "Pamahalaan ang mga naka-block na tawag";
        callLogLabel = "Log sa pagtawag";
        whatToBlock = "Ano ang iba-block";
        howToBlock = "Paano iba-block";
        myBlockedNumbers = "Mga naka-block kong numero";
        hiddenNumbers = "Mga nakatagong numero";
        internationalNumbers = "Mga international na numero";
        addManually = "Idagdag nang manu-mano";
        hiddenCallers = "Mga tumatawag na ipinapakita ang kanilang mga numero bilang hindi alam";
        callersWithCountryPrefix = "Mga tumatawag na may prefix ng bansa na iba mula sa iyong sariling numero";
        myList = "Listahan ko";
        myContacts = "Mga contact ko";
        blockPrefix = "I-block ang prefix";
        blockNumbersStartingWith = "I-block ang mga numero na nagsisimula sa:";
        enterPrefix = "Ilagay ang prefix";
        filterCountryOrNumber = "I-filter ang bansa o numero";
        blockNumber = "I-block ang numero";
        enterNumber = "Ilagay ang numero";
        pleaseWait = "Pakihintay\u2026";
        prefix = "Prefix";
        manual = "Manu-manol";
        contact = "Contact";
        deleteCaps = "TANGGALIN";
        callInfoAfterUnknownCall = "Impormasyon ng tawag matapos ang tawag na mula sa isang numero na wala sa listahan ng iyong contact, na may maraming opsyon upang mapangasiwaan ang impormasyon ng contact.";
        adPersonalizationLabel = "Pag-personalize ng Ad";
        // \n\n splits the description into two paragraphs.
        featureDescription = "Nagpapakita ang mahusay na feature na ito ng impormasyon ukol sa tumatawag na wala sa listahan ng contact mo. Magkakaroon ka rin ng maraming opsyon upang madaling mapangasiwaan ang impormasyon ng contact. \n\nKapag hindi pinagana ang magandang feature na ito, hindi mo makikita ang kapaki-pakinabang na impormasyon.";
        continueAction = "Magpatuloy";
        keepIt = "Panatilihin ito";
        areYouSureNoCallerInfo = "Sigurado ka ba? \nHindi mo makikita ang anumang impormasyon ng tumatawag.";
        featureSummary = "Ang mahusay na feature na ito ay nagbibigay sa iyo ng impormasyon ukol sa sinumang tumatawag sa iyo, at tumutulong ito sa iyong maiwasan ang mga spam caller";
        settings = "Mga Setting";
        alwaysShowCallInfo = "Laging ipakita impormasyon ng tawag";
        callInfoSettings = "Mga setting ng impormasyon ng tawag";
        missedCallInfoTitle = "Di-nasagot na tawag";
        missedCallInfoDesc = "Impormasyon ng tawag matapos di-nasagot ang tawag, na may maraming opsyon upang mapangasiwaan ang impormasyon ng contact.";
        completedCallTitle = "Nakumpletong pagtawag";
        completedCallDesc = "Impormasyon ng tawag matapos makumpleto ang pagtawag, na may maraming opsyon upang mapangasiwaan ang impormasyon ng contact.";
        noAnswerTitle = "Walang sumasagot";
        noAnswerDesc = "Impormasyon ng tawag matapos ng hindi nasagot ang tawag, na may maraming opsyon upang mapangasiwaan ang impormasyon ng contact.";
        unknownCaller = "Hindi Kilalang tumatawag";
        extras = "Mga Karagdagan";
        showCallInfoForContacts = "Ipakita ang impormasyon ng tawag para sa mga contact";
        showRemindersInNotifications = "Ipakita ang mga paalala sa mga notification";
        other = "Iba pa";
        deleteDataAndContent = "I-delete ang iyong data at nilalaman";
        customizeAdPersonalization = "Ipasadya ang Pag-personalize ng Ad?";
        customizeAdPersonalizationInfo = "Sa pagpapatuloy, maaari mong ipasadya ang iyong mga preperensya para sa personalized na ad.";
        cancelDialog = "Kanselahin";
        continueDialog = "Magpatuloy";
        aboutLabel = "Tungkol Sa";
        readTermsAndPrivacy = "Basahin ang mga patakaran sa paggamit at privacy";
        licensesLabel = "Mga Lisensya";
        reportIssue = "Iulat ang isyu";
        emailIssue = "Email ukol sa isyu";
        continueMailInfo = "Sa pagpapatuloy, dadalhin ka sa iyong mail, kung saan nakalakip ang data file.";
        crashDataDescription = "Naglalaman ang file na ito ng data ng pag-crash na may kaugnayan sa isyu sa application mo. Ginagamit lamang ang nakolektang data para ipaalam sa amin ang mga pag-crash sa iyong application upang maanalisa ng aming mga developer ang mga dahilan ng error at ayusin ang anumang magiging isyu sa mga update sa hinaharap. Ang file ay hindi tumutukoy, sa anumang paraan, sa mga user o mangongolekta ng anumang personal na impormasyon at gagamitin lamang ito para resolbahin ang mga naiulat na isyu.";
        crashDataConsent = "Sa pagpapatuloy kinukumpirma mo na sumasang-ayon kang magkaroon ng walang limit na karapatan ang serbisyong ito upang mangolekta ng pag-uulat ng data ng pag-crash para sa mga layuning nabanggit sa itaas.";
        noTitle = "Walang pamagat";
        today = "Ngayon";
        tomorrow = "Bukas";
        messages = "Mga Mensahe";
        sendMail = "Magpadala ng Mail";
        calendar = "Kalendaryo";
        web = "Web";
        // The last five values are English text rather than Tagalog.
        englishUpdatePrompt = "Dear valued user. The app has recently been updated, and as we want to continue to serve you with a safe and useful product, we encourage you to read the most recent terms and conditions. Do you accept these conditions";
        englishUpdateFeatures = "Dear valued user. The app has recently been updated, with some added features like news and weather cards on this after-call screen.";
        appUpdated = "App Updated";
        yesAccept = "Yes - Accept";
        readMoreEnglish = "Read More";
    }
}
