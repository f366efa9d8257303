package lordetix.dao.interfaces.prove;

/**
 * Empty and package-private; the interfaces here take java.sql.Connection, not this type.
 */
class Connction {
}
