// Stand-in for the Umeng analytics SDK's report sender, under the obfuscated name u.aly.ev, with the
// members u.aly.ew reads. Analytics are not collected here: nothing is sent, and no cached report is
// ever handed to ew.
package u.aly;

public class ev {
    final Store h = new Store();
    final Codec i = new Codec();
    boolean l;

    /** Sends a decoded report: 1 is failure, 2 asks the store to be trimmed. Nothing is sent here. */
    static int access$3800(ev owner, byte[] report) {
        return 1;
    }

    static class Store {
        boolean i() {
            return false;
        }

        void h() {
        }

        void g() {
        }
    }

    static class Codec {
        byte[] a(byte[] raw) {
            return raw;
        }
    }
}
