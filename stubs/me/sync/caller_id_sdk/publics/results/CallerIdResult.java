/*
 * Stand-in for the caller-ID SDK (me.sync.caller_id_sdk), a private SDK that no registry serves:
 * the outcome of a lookup. CallerIdInfo carries what the local store knows about a number;
 * ErrorNotRegisteredYet means there is no local store; NotFound means the store has no fresh entry.
 */
package me.sync.caller_id_sdk.publics.results;

public abstract class CallerIdResult {

    private CallerIdResult() {
    }

    public static final class CallerIdInfo extends CallerIdResult {

        private final String contactName;
        private final boolean bigSpammer;
        private final String contactPhotoThumbnailUrl;
        private final String contactPhotoUrl;

        public CallerIdInfo(String contactName, boolean bigSpammer, String contactPhotoThumbnailUrl, String contactPhotoUrl) {
            this.contactName = contactName;
            this.bigSpammer = bigSpammer;
            this.contactPhotoThumbnailUrl = contactPhotoThumbnailUrl;
            this.contactPhotoUrl = contactPhotoUrl;
        }

        public String getContactName() {
            return contactName;
        }

        public boolean isBigSpammer() {
            return bigSpammer;
        }

        public String getContactPhotoThumbnailUrl() {
            return contactPhotoThumbnailUrl;
        }

        public String getContactPhotoUrl() {
            return contactPhotoUrl;
        }
    }

    public static final class ErrorNotRegisteredYet extends CallerIdResult {
        public static final ErrorNotRegisteredYet INSTANCE = new ErrorNotRegisteredYet();

        private ErrorNotRegisteredYet() {
        }
    }

    public static final class NotFound extends CallerIdResult {
        public static final NotFound INSTANCE = new NotFound();

        private NotFound() {
        }
    }
}
