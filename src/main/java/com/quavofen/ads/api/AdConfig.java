package com.quavofen.ads.api;

/**
 * Holds the two configuration enums that callers pass into the banner API. AdTheme picks the color
 * palette that AdMobBanner writes into the request extras. AdUnitId maps each named constant to
 * the unit id string given to AdView.setAdUnitId. AdConfig has no members other than these nested
 * enums.
 */
public final class AdConfig {
  /**
   * AdMobBanner's switch gives every constant here a palette of its own, and Light is also its
   * fallback. A null theme skips the color extras entirely. A new constant without a matching case
   * there gets the Light palette.
   */
  public enum AdTheme {
    // @formatter:off
      Light,
      Dark,
      Pink,
      Blue,
      Green,
      Brown,
      Gold,
      Silver,
      // @formatter:on
  }

  /**
   * Each constant carries one unit id string set by its constructor. Nothing here checks that the
   * strings differ, so two constants can share one id. AdMobBanner sends only the string, not the
   * constant name, when it builds a banner.
   */
  public enum AdUnitId {
    //@formatter:off
    generalOne("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // ecofx
    ecoFx4Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    ecoFx4Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    ecoFx4Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    ecoFx4Unit04("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    ecoFx4Unit05("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    ecoFx4Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // emdr 0
    emdr0Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    emdr0Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    emdr0Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    emdr0Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // emdr 1
    emdr1Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    emdr1Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    emdr1Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    emdr1Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // emdr 2
    emdr2Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    emdr2Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    emdr2Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    emdr2Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // emdr 3
    emdr3Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    emdr3Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    emdr3Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    emdr3Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // sid 1
    sid1Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    sid1Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    sid1Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // sid 2
    sid2Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    sid2Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    sid2Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // sid 3
    sid3Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    sid3Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    sid3Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // anspk 01
    anspk01Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    anspk01Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    anspk01Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // little 1
    little1Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    little1Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    little1Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // taal 1
    taal1Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    taal1Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    taal1Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    taal1Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // taal 2
    taal2Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    taal2Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    taal2Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    taal2Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // taal 3
    taal3Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    taal3Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    taal3Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    taal3Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // taal 4
    taal4Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    taal4Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    taal4Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    taal4Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // taal 5
    taal5Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    taal5Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    taal5Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    taal5Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // luist 1
    luist1Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    luist1Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    luist1Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    luist1Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // luist 2
    luist2Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    luist2Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    luist2Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    luist2Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // luist 3
    luist3Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    luist3Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    luist3Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    luist3Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // luist 4
    luist4Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    luist4Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    luist4Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    luist4Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // fight 1
    fight1Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    fight1Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    fight1Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    fight1Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // fight 2
    fight2Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    fight2Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    fight2Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    fight2Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // fight 3
    fight3Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    fight3Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    fight3Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    fight3Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // fight 4
    fight4Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    fight4Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    fight4Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    fight4Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // clip 1
    clip1Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    clip1Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    clip1Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    clip1Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // clip 2
    clip2Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    clip2Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    clip2Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    clip2Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // clip 3
    clip3Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    clip3Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    clip3Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    clip3Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // clip 4
    clip4Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    clip4Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    clip4Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    clip4Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // benham 1
    benham1Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    benham1Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    benham1Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    benham1Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // zondag 1
    zondag1Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    zondag1Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    zondag1Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    zondag1Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // zondag 2
    zondag2Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    zondag2Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    zondag2Unit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    zondag2Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // clip2Go
    clip2GoUnit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    clip2GoUnit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    clip2GoUnit03("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    clip2GoInter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // app001
    app001Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    app001Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    app001Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    // app002
    app002Unit01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    app002Unit02("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    app002Inter01("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
    //@formatter:on
    ;

    /**
     * Assigned only by the constructor and not changed anywhere in this enum afterwards.
     */
    private String unitId;

    private AdUnitId(String adUnitId) {
      unitId = adUnitId;
    }

    /**
     * Returns the stored string unchanged; loadAdView passes it straight to AdView.setAdUnitId for
     * each new banner view.
     */
    public final String getUnitId() {
      return unitId;
    }
  }
}
