// Stands in for the SMS (and mail) gateway of the app's server: it keeps each code it "sends" instead of sending it.
package standin;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SmsGateway {
    private static final int DAILY_LIMIT = 5;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> sentToday = new HashMap<>();
    private final Random random = new Random();
    private LocalDate day = LocalDate.now();

    /** The last code sent to this phone number or mail address, or null. */
    public synchronized String lastCode(String to) {
        return codes.get(to);
    }

    /** Sends a new 6-digit code; false once the address had its codes for today. */
    synchronized boolean send(String to) {
        if (!day.equals(LocalDate.now())) {
            day = LocalDate.now();
            sentToday.clear();
        }
        int n = sentToday.getOrDefault(to, 0);
        if (n >= DAILY_LIMIT) {
            return false;
        }
        sentToday.put(to, n + 1);
        codes.put(to, String.format("%06d", random.nextInt(1000000)));
        return true;
    }

    synchronized boolean matches(String to, String code) {
        return code != null && !code.isEmpty() && code.equals(codes.get(to));
    }

    /** A code is used up once it has done its work. */
    synchronized void use(String to) {
        codes.remove(to);
    }
}
