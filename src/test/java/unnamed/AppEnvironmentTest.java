/*
 * Checks that AppEnvironment.fromEnv maps each entry's env string back to that same entry and
 * throws IllegalArgumentException for a string no entry has.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class AppEnvironmentTest {
  @Test
  public void fromEnvMatchesEachEnvStringExactly() {
    for (AppEnvironment environment : AppEnvironment.getEntries()) {
      assertEquals(environment, AppEnvironment.Companion.fromEnv(environment.getEnv()));
    }
    assertThrows(IllegalArgumentException.class, () -> AppEnvironment.Companion.fromEnv("LIVE"));
  }
}
