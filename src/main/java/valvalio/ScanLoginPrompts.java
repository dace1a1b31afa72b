package valvalio;

/**
 * The texts a scan-to-log-in page shows for one kind of request (log in on a PC, log in on the
 * official platform, bond a device, change the password): the confirm prompt and its buttons, the
 * invalid-code and failure hints, and the extra action shown while the PC stays logged in.
 */
public interface ScanLoginPrompts {

    String getConfirmMessage();

    String getConfirmButtonText();

    String getCancelButtonText();

    String getInvalidQrCodeText();

    String getRescanButtonText();

    String getErrorMessage(int code);

    String getGotItText();

    String getExtraText();

    /** The texts for the scanned request's type (the "type" the scan info carries). */
    static ScanLoginPrompts create(int type) {
        switch (type) {
            case 1:
                return new LoginConfirmPrompts();
            case 2:
                return new BondDevicePrompts();
            case 4:
                return new ModifyPasswordPrompts();
            default:
                return new PcCamchatLoginPrompts();
        }
    }
}
