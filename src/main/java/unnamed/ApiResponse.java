package unnamed;

/**
 * The answer of a Sollarix API call, as the LiveData call adapter hands it on.
 */
public class ApiResponse<T> {
}
