package unnamed;

import java.util.List;

/**
 * What the new (beta) bars show: the building's modules, whether Contacts sits in the top bar, the
 * bulletin board's category types and which of the five create-menu actions are offered. The flags
 * come from the server (api/navigation-config); modules and category types from the local stores.
 */
public final class BottomNavigationConfig {
    private boolean contactsInTopBar;
    private boolean canCreateServiceRequest;
    private boolean canReserveAmenity;
    private boolean canSubmitFrontDeskInstruction;
    private boolean canPostToBulletinBoard;
    private boolean canSellInMarketplace;
    private boolean createMenuEnabled;
    private transient List<MobileModule> modules;
    private transient List<BulletinBoardCategoryType> bulletinBoardCategoryTypes;

    BottomNavigationConfig with(List<MobileModule> modules, List<BulletinBoardCategoryType> categoryTypes) {
        this.modules = modules;
        this.bulletinBoardCategoryTypes = categoryTypes;
        return this;
    }

    public List<MobileModule> getModules() {
        return modules;
    }

    public List<BulletinBoardCategoryType> getBulletinBoardCategoryTypes() {
        return bulletinBoardCategoryTypes;
    }

    public boolean isContactsInTopBar() {
        return contactsInTopBar;
    }

    public boolean canCreateServiceRequest() {
        return canCreateServiceRequest;
    }

    public boolean canReserveAmenity() {
        return canReserveAmenity;
    }

    public boolean canSubmitFrontDeskInstruction() {
        return canSubmitFrontDeskInstruction;
    }

    public boolean canPostToBulletinBoard() {
        return canPostToBulletinBoard;
    }

    public boolean canSellInMarketplace() {
        return canSellInMarketplace;
    }

    public boolean isCreateMenuEnabled() {
        return createMenuEnabled;
    }
}
