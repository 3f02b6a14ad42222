package app.recharge.ui;

/**
 * A voice package, shown like a special offer.
 */
public class VoicePackageItem extends SpecialOfferItem {

    public VoicePackageItem(String description, String salePrice, String destinationPrice) {
        super(description, salePrice, destinationPrice);
    }
}
