/*
 * Tests the toolchains settings key: reading it from JSON into project settings, and its schema,
 * which is built from the configurators in the database.
 */
package fleet.plugins.smartMode.common

import fleet.common.fs.ConfiguratorId
import fleet.common.fs.SharedConfiguratorEntity
import fleet.common.settings.read
import fleet.kernel.change
import fleet.kernel.shared
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ToolchainsSettingsTest {
  @Test
  fun `a project's toolchains are read through the key, absent ones as the default`() {
    val json = """{"toolchains": [{"name": "maven", "path": "tools/maven"}, {"name": "gradle", "path": "tools/gradle"}]}"""
    assertEquals(
      listOf(ProjectSettings(ConfiguratorId("maven"), "tools/maven"), ProjectSettings(ConfiguratorId("gradle"), "tools/gradle")),
      toolchainsSettings.read(json),
    )
    // A document without toolchains reads as the empty default list.
    assertEquals(emptyList<ProjectSettings>(), toolchainsSettings.read("""{"other": 1}"""))
  }

  @Test
  fun `the schema has a case per configurator with a required path`() = onHost {
    // The schema has one case per shared configurator entity, so two configurators are created
    // first.
    change { shared { listOf("maven", "gradle").forEach { id -> SharedConfiguratorEntity.new { it[SharedConfiguratorEntity.configuratorIdAttr] = ConfiguratorId(id) } } } }
    val toolchain = toolchainsSettings.schema.value.arraysOf.single().typedObjects.single()
    assertEquals("name", toolchain.typeProperty)
    assertEquals(setOf("maven", "gradle"), toolchain.cases.keys)
    // In each case name is optional and path is required.
    for (case in toolchain.cases.values) assertEquals(mapOf("name" to false, "path" to true), case.properties.mapValues { it.value.required })
  }
}
