// Stand-in for the framework's command artifact: what a command leaves to undo.
package javax.baja.ui;

public interface CommandArtifact
{
}
