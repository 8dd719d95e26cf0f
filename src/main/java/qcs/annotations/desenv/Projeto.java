package qcs.annotations.desenv;

/**
 * Projetos aos quais o desenvolvimento se refere.
 */
public class Projeto {

	public enum NomeProjeto {
		QcsFWBase_Desenvolvimento, QcsFWBase_Atendesolicitação
	}

}
