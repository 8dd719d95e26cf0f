/*
 * Declares the broadest generic DAO contract here for entity type T keyed by a Serializable ID:
 * four methods taking and returning a T (persist, add, makePersistent, update), four returning a T
 * for an ID (find, load, getByCriteria, get), a void makeTransient, and paged, ordered or filtered
 * listings with int row counts. Every method except getClasseEntidade declares both
 * InfrastructureException and Exception, and the interface extends Serializable, so every
 * implementation is Serializable too.
 */
package qcs.persistence.template.hibernate;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

import qcs.annotations.desenv.Alteracao;
import qcs.annotations.desenv.Criacao;
import qcs.annotations.desenv.Framework;
import qcs.annotations.desenv.Framework.FrameworkORM;
import qcs.annotations.desenv.Framework.TipoFramework;
import qcs.annotations.desenv.InformacoesDesenvolvimento;
import qcs.annotations.desenv.Projeto;
import qcs.persistence.hibernate.exception.InfrastructureException;

@Criacao(objetivo="Criar uma classe genérica "
		+ "para interfaces dos DAOs das entidades no Hibernate",
		info=@InformacoesDesenvolvimento(
		autor=InformacoesDesenvolvimento.Autores.HELIO_CARVALHO,
		data="14/01/2010",
		projeto=Projeto.NomeProjeto.QcsFWBase_Desenvolvimento))

@Alteracao(descricao="Inclusão de anotações e comentários",
		solicitante=InformacoesDesenvolvimento.Autores.SOLANGE_ALBUQUERQUE,
		info=@InformacoesDesenvolvimento(
		autor=InformacoesDesenvolvimento.Autores.HELIO_CARVALHO,
		data="14/01/2010",
		projeto=Projeto.NomeProjeto.QcsFWBase_Atendesolicitação))
@Framework(orm=FrameworkORM.HIBERNATE,
		tipo=TipoFramework.PERSISTENCIA)

public interface HibernateDao<T, ID extends Serializable> extends Serializable {

	/**
	 * The one member callers can use without handling exceptions; it exposes T's Class, which
	 * erasure hides.
	 */
	public Class<T> getClasseEntidade();

	/**
	 * Declaring Exception lets implementations throw any checked exception, so callers must catch
	 * or propagate Exception itself, not only InfrastructureException.
	 */
	public T persist(T obj)
				throws InfrastructureException, Exception;

	public T add(T obj)
				throws InfrastructureException, Exception;

	public T makePersistent(T obj)
				throws InfrastructureException, Exception;

	void makeTransient(T obj)
				throws InfrastructureException, Exception ;

	/**
	 * First of four ID lookups that share one signature shape; the contract does not tell them
	 * apart, so what separates them rests on each implementation.
	 */
	public T find(ID id)
				throws InfrastructureException, Exception;

	public T load(ID id)
				throws InfrastructureException, Exception;

	public T getByCriteria(ID id)
				throws InfrastructureException, Exception;

	public Collection<T> listAll()
				throws InfrastructureException, Exception;

	public T update(T objeto)
				throws InfrastructureException, Exception;

	public T get(ID id)
				throws InfrastructureException, Exception;

	/**
	 * filterMap narrows the listing. firstResult and maxResults page it, and orderBy and ascending
	 * order it.
	 */
	public Collection<T> listWithFilter(Map<String, Object> filterMap,
								int firstResult, int maxResults, String orderBy, boolean ascending)
				throws InfrastructureException, Exception;

	public Collection<T> list(int firstResult, int maxResults,
							  String orderBy, boolean ascending)
				throws InfrastructureException, Exception;

    /**
     * Pages with firstRow and numberRow and orders by a String-to-String map, where list and
     * listWithFilter take one orderBy field and an ascending flag.
     */
    public Collection<T> find(Map<String, String> orderMap,
    					Map<String, Object> filterMap,
    					int firstRow,int numberRow)
    			throws InfrastructureException, Exception;

    /**
     * Obtem o numero maximo de linhas encontrado para a consulta corrente.
     *
     * @return quantidade maxima encontrada para uma consulta.
     */
    public int getMaxRows()
    			throws InfrastructureException, Exception;

    /**
     * Obtem o numero maximo de linhas com orderBy e filterMap.
     *
     * @return valor maximo obtido.
     */
    public int getMaxRows(Map<String, String> orderMap,
    					Map<String, Object> filterMap)
    			throws InfrastructureException, Exception;

}
