// Stand-in for Piano Composer's NonSite event: the module that fired it and the meters in force.
package io.piano.android.composer.model;

import java.util.List;

public class NonSite {
	public final ModuleParams eventModuleParams;
	public final ExecutionContext eventExecutionContext;

	public NonSite(String moduleName, List<ActiveMeter> activeMeters) {
		eventModuleParams = new ModuleParams(moduleName);
		eventExecutionContext = new ExecutionContext(activeMeters);
	}

	public static class ModuleParams {
		public final String moduleName;

		public ModuleParams(String moduleName) {
			this.moduleName = moduleName;
		}
	}

	public static class ExecutionContext {
		public final List<ActiveMeter> activeMeters;

		public ExecutionContext(List<ActiveMeter> activeMeters) {
			this.activeMeters = activeMeters;
		}
	}
}
