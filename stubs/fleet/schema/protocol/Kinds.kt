// Stands in for the host IDE's kinds of settings values in schemas.
package fleet.schema.protocol

/** What a value means beyond its type, such as a path to an existing directory. */
interface SchemaKind

/** A path, relative to the project, of a directory that exists. */
object RelativeExistingDirectoryPathKind : SchemaKind
