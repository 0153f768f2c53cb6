/*
 * Lists the build environments, each with a lowercase name and a flag for branch management. The
 * Companion lookup maps a name string back to its constant.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum AppEnvironment {
  LIVE("live", true),
  VQA("vqa", false),
  UAT("uat", false),
  UAT_BLK_TEST("uat_blk_test", false),
  DEV("dev", true);

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
  public static final EnvironmentLookup Companion = new EnvironmentLookup(null);

  private final String env;
  /**
   * True only for LIVE and DEV.
   */
  private final boolean manageBranches;

  private AppEnvironment(String env, boolean manageBranches) {
    this.env = env;
    this.manageBranches = manageBranches;
  }

  public static EnumEntries<AppEnvironment> getEntries() {
    return $ENTRIES;
  }

  public final String getEnv() {
    return this.env;
  }

  public final boolean getManageBranches() {
    return this.manageBranches;
  }


  public static final class EnvironmentLookup {
    private EnvironmentLookup() {
    }

    public final AppEnvironment fromEnv(String name) {
      Preconditions.checkNotNullParameter(name, "name");
      // Matching is exact and case-sensitive. "LIVE", " live" or any name other than the five
      // listed falls to the default branch and throws IllegalArgumentException.
      var env = switch (name) {
        case "live" -> AppEnvironment.LIVE;
        case "vqa" -> AppEnvironment.VQA;
        case "uat" -> AppEnvironment.UAT;
        case "uat_blk_test" -> AppEnvironment.UAT_BLK_TEST;
        case "dev" -> AppEnvironment.DEV;
        default -> throw new IllegalArgumentException("Invalid environment name");
      };
      return env;
    }

    /**
     * The static Companion field is created through this constructor with a null marker, which is
     * ignored; it only delegates to the private constructor.
     */
    public EnvironmentLookup(DefaultConstructorMarker marker) {
      this();
    }
  }
}
