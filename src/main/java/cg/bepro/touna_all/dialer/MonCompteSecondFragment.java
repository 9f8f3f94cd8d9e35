package cg.bepro.touna_all.dialer;

import cg.bepro.touna_all.R;

/** The "bien-être" tab of AirtelMonCompte: the same list as MonCompteHomeFragment, over its own codes. */
public class MonCompteSecondFragment extends MonCompteHomeFragment {

    public MonCompteSecondFragment() {
        super(R.array.airtel_bien_etre_names, R.array.airtel_bien_etre_codes, R.array.airtel_bien_etre_descriptions);
    }
}
