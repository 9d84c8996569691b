package fleet.plugins.smartMode.common

/**
 * The key domain of smart-mode problem data: only keys of this domain can be read from or put into
 * a problem's SerializableOpenMap.
 */
interface SmartModeProblemDomain
