/*
 * Room DAO interface; it declares no query, insert or update methods.
 */
package unnamed;

import androidx.room.Dao;

@Dao
public interface ThirdDao {
}
